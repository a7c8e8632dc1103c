package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
    private static GsonBuilder newGsonBuilder(){
        return new GsonBuilder();
    }

    public static Gson getGson(){
        return newGsonBuilder()
                .create();
    }

    /**
     * The adapters cover only CalendarDate. The date pattern applies to java.util.Date fields,
     * with Z written as a literal character.
     */
    public static Gson getGsonWithAdapters(){
        return newGsonBuilder()
                .registerTypeAdapter(CalendarDate.class, new CalendarDateAdapters.CalendarDateDeserializer())
                .registerTypeAdapter(CalendarDate.class, new CalendarDateAdapters.CalendarDateSerializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
    }
}
