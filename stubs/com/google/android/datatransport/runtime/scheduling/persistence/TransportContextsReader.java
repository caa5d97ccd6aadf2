// Stand-in for a SQLiteEventStore Function lambda group of the merged Firebase code; kind 5 reads transport context rows (_id, backend_name, priority, extras).
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import com.google.android.datatransport.runtime.TransportContext;

public class TransportContextsReader implements SQLiteEventStore.Function {
    public final int kind;

    public TransportContextsReader(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        List<TransportContext> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            String extras = cursor.getString(3);
            contexts.add(new TransportContext(cursor.getString(1), cursor.getInt(2), extras == null ? null : Base64.decode(extras, 0)));
        }
        return contexts;
    }
}
