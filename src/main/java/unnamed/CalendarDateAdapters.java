/*
 * Converts CalendarDate values to and from a bare JSON string for Gson. The serializer writes the
 * value's toString(), and the deserializer passes the primitive's text to the CalendarDate string
 * constructor. Both classes implement the raw interfaces, so each public override delegates to a
 * typed helper that does the work.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Handles serialization and deserialization of {@link CalendarDate} instances as JSON strings
 */
public class CalendarDateAdapters {
    public static class CalendarDateDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            return readCalendarDate(json, typeOfT, jsonDeserializationContext);
        }

        public CalendarDate readCalendarDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonPrimitive throws if the element is an object or array; a JSON number is
            // read as its text.
            return new CalendarDate(json.getAsJsonPrimitive().getAsString());
        }
    }

    public static class CalendarDateSerializer implements JsonSerializer {
        @Override
        public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext jsonSerializationContext) {
            // The cast throws ClassCastException if this serializer is handed anything but a
            // CalendarDate.
            return writeCalendarDate((CalendarDate) src, typeOfSrc, jsonSerializationContext);
        }

        public JsonElement writeCalendarDate(CalendarDate src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
