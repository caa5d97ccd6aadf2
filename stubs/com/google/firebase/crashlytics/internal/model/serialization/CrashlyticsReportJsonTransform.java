// Stand-in for Crashlytics' CrashlyticsReportJsonTransform (its JSON encoder, readValue = read one JSON value, ObjectParser).
package com.google.firebase.crashlytics.internal.model.serialization;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.encoders.DataEncoder;

public class CrashlyticsReportJsonTransform {
    /**
     * Created with no configuration here, unlike the library, which builds its JSON encoder with
     * the report's generated encoders registered.
     */
    public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = new DataEncoder();

    public static Object readValue(JsonReader reader) {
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

    public interface ObjectParser {
        Object parse(JsonReader reader);
    }
}
