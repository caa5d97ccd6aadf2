// Stand-in for Crashlytics' CrashlyticsReportJsonTransform (a = JSON encoder; a(JsonReader) = read one JSON value; a_3 = ObjectParser).
package m7;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    public static final v7.d_2 a = new v7.d_2();

    public static Object a(JsonReader reader) {
        try {
            return read(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    map.put(reader.nextName(), read(reader));
                }
                reader.endObject();
                return map;
            }
            case BEGIN_ARRAY: {
                List<Object> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(read(reader));
                }
                reader.endArray();
                return list;
            }
            case NUMBER:
            case STRING:
                return reader.nextString();
            case BOOLEAN:
                return reader.nextBoolean();
            default:
                reader.nextNull();
                return null;
        }
    }

    public interface a_3 {
        Object c(JsonReader reader);
    }
}
