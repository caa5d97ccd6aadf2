// Stand-in for datatransport's Uploader (with its event store).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public class Uploader {
    public final SQLiteEventStore eventStore;

    public Uploader(SQLiteEventStore store) {
        this.eventStore = store;
    }
}
