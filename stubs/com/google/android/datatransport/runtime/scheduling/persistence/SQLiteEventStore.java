// Stand-in for datatransport's SQLiteEventStore over the given database (tables transport_contexts, events; loadBatch gives the pending event ids).
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;

public class SQLiteEventStore {
    public static final Encoding PROTOBUF_ENCODING = new Encoding("proto");
    public final Clock wallClock = System::currentTimeMillis;
    public final SQLiteDatabase database;

    public SQLiteEventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDb() {
        return database;
    }

    public static Object tryWithCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Matches on backend name and priority only, so contexts that differ just in extras share the
     * first row's id; datatransport also matches extras, or null extras.
     */
    public static Long getTransportContextId(SQLiteDatabase database, TransportContext context) {
        Cursor cursor = database.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority)});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public Iterable<TransportContext> loadActiveContexts() {
        return (Iterable<TransportContext>) tryWithCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new TransportContextsReader(5));
    }

    /**
     * Returns only the ids of all the context's events, with no size limit; datatransport returns
     * a bounded batch of persisted events with their payloads and metadata.
     */
    public Object loadBatch(TransportContext context) {
        List<Long> eventIds = new ArrayList<>();
        Long contextId = getTransportContextId(database, context);
        if (contextId == null) {
            return eventIds;
        }
        Cursor cursor = database.rawQuery("SELECT _id FROM events WHERE context_id = ?", new String[]{contextId.toString()});
        try {
            while (cursor.moveToNext()) {
                eventIds.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return eventIds;
    }

    public interface Clock {
        long getTime();
    }

    public interface Function {
        Object apply(Object input);
    }

    public static class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Metadata && key.equals(((Metadata) other).key) && String.valueOf(value).equals(String.valueOf(((Metadata) other).value));
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + String.valueOf(value).hashCode();
        }
    }
}
