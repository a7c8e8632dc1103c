/*
 * Builds Gson instances, each from a fresh builder, so no configuration is shared between calls.
 * getGson returns Gson's default setup. getGsonWithAdapters adds the CalendarDate string adapters
 * and a Date adapter that reads and writes one fixed pattern in UTC.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GsonFactory {
    private static GsonBuilder newGsonBuilder(){
        return new GsonBuilder();
    }

    public static Gson getGson(){
        return newGsonBuilder()
                .create();
    }

    /**
     * The adapters cover CalendarDate and java.util.Date, which is written in the date pattern in
     * UTC, as its Z says.
     */
    public static Gson getGsonWithAdapters(){
        // CalendarDate gets two separate registrations, one for each direction.
        return newGsonBuilder()
                .registerTypeAdapter(CalendarDate.class, new CalendarDateAdapters.CalendarDateDeserializer())
                .registerTypeAdapter(CalendarDate.class, new CalendarDateAdapters.CalendarDateSerializer())
                .registerTypeAdapter(Date.class, new UtcDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
                .create();
    }

    private static class UtcDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        private final String pattern;

        UtcDateAdapter(String pattern) {
            this.pattern = pattern;
        }

        /**
         * A new SimpleDateFormat is made per call because that class keeps mutable parse state, so
         * concurrent use of one shared instance would not be safe; Locale.US keeps the digits
         * independent of the device locale.
         */
        private DateFormat format() {
            DateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZones.UTC.timeZone());
            return format;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // For example, the Date at epoch millisecond 0 is written as
            // "1970-01-01T00:00:00.000Z".
            return new JsonPrimitive(format().format(src));
        }

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // The quoted Z and the milliseconds must both be present, or parse throws; text
                // after a valid date is ignored.
                return format().parse(json.getAsString());
            } catch (ParseException e) {
                // Wrapping the error means callers of fromJson see Gson's exception type.
                throw new JsonParseException(e);
            }
        }
    }
}
