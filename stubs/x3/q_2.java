// Stand-in for datatransport's SQLiteEventStore over the given database (tables transport_contexts, events; j = PROTOBUF_ENCODING, f_3 = wall clock, a_2 = Function, b_2 = Metadata, I = tryWithCursor, t = context id, r = database, s = active contexts, m = pending event ids).
package x3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;

public class q_2 {
    public static final Encoding j = new Encoding("proto");
    public final Clock f_3 = System::currentTimeMillis;
    public final SQLiteDatabase database;

    public q_2(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase r() {
        return database;
    }

    public static Object I(Cursor cursor, a_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public static Long t(SQLiteDatabase database, TransportContext context) {
        Cursor cursor = database.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(context.priority)});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public Iterable<TransportContext> s() {
        return (Iterable<TransportContext>) I(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new e7.k_2(5));
    }

    public Object m(TransportContext context) {
        List<Long> eventIds = new ArrayList<>();
        Long contextId = t(database, context);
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
        long a();
    }

    public interface a_2 {
        Object apply(Object input);
    }

    public static class b_2 {
        public final String key;
        public final String value;

        public b_2(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof b_2 && key.equals(((b_2) other).key) && String.valueOf(value).equals(String.valueOf(((b_2) other).value));
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + String.valueOf(value).hashCode();
        }
    }
}
