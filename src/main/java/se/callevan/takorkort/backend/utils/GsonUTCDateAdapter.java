/*
 * Converts Date fields to and from UTC strings for Gson, writing them with milliseconds and
 * reading them with or without.
 */
package se.callevan.takorkort.backend.utils;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;
    private final DateFormat dateFormatNoMillis;

    public GsonUTCDateAdapter() {
        //This is the format I need
        Locale locale = new Locale("sv");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale);
        dateFormatNoMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale);
        // Setting UTC makes the literal 'Z' in both patterns accurate; without it, times would be
        // formatted and parsed in the device's time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormatNoMillis.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Tries the millisecond pattern first, then the one without. If neither parses, it returns the
     * current moment with its year replaced by a fixed value instead of failing. synchronized
     * guards the shared SimpleDateFormat instances, which are not safe for concurrent use.
     */
    @Override public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        try {
            return dateFormat.parse(jsonElement.getAsString());
        } catch (ParseException ignored) {
        }
        try {
            return dateFormatNoMillis.parse(jsonElement.getAsString());
        } catch (ParseException e) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 2018);
            return calendar.getTime();
        }
    }

    @Override public synchronized JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(dateFormat.format(src));
    }

}
