// Stand-in for datatransport's WorkInitializer (with its event store and work scheduler).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

public class WorkInitializer {
    public final SQLiteEventStore store;
    public final WorkScheduler scheduler;

    public WorkInitializer(SQLiteEventStore store, WorkScheduler scheduler) {
        this.store = store;
        this.scheduler = scheduler;
    }

    // WorkScheduler (schedule a context's upload, attempt number).
    public interface WorkScheduler {
        void schedule(com.google.android.datatransport.runtime.TransportContext context, int attempt);
    }
}
