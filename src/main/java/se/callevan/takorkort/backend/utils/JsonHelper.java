/*
 * Wraps Gson so that every conversion registers GsonUTCDateAdapter and all Dates share one UTC
 * string format; each call builds a new Gson instance.
 */
package se.callevan.takorkort.backend.utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

public class JsonHelper {

    public static <T> T deserialize(String jsonData, Class<T> classType) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gsonBuilder.create().fromJson(jsonData, classType);
    }

    /**
     * classType must be an array type such as Level[].class; the result is cast unchecked to T[].
     */
    public static <T> T[] deserializeArray(String jsonData, Type classType) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return (T[]) gsonBuilder.create().fromJson(jsonData, classType);
    }

    public static <T> List<T> deserializeList(String jsonData, Type classType) {
        T[] items = deserializeArray(jsonData, classType);
        // Arrays.asList is fixed-size, so copying into an ArrayList lets callers add and remove
        // items.
        return new ArrayList<>(Arrays.asList(items));
    }

    /**
     * A List argument binds to this overload rather than serialize(T); both produce the same JSON.
     */
    public static <T> String serialize(List<T> items) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gsonBuilder.create().toJson(items);
    }

    /**
     * Takes a Type so that generic targets, such as a TypeToken's list type, can be parsed.
     */
    public static <T> T deserialize(String jsonData, Type classType) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gsonBuilder.create().fromJson(jsonData, classType);
    }

    public static <T> String serialize(T object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gsonBuilder.create().toJson(object);
    }
}
