package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the crash-reporting and analytics kits for the process; each kit finds its registered
 * instance through getKit.
 */
public class CrashAnalytics {
    private static final Map<Class<?>, Object> kits = new HashMap<>();

    public static synchronized void init(Context context, Object... registered) {
        for (Object kit : registered) {
            kits.put(kit.getClass(), kit);
        }
        WindfallLog.logDebug("CrashAnalytics - registered " + registered.length + " kits for " + context.getPackageName());
    }

    public static synchronized <T> T getKit(Class<T> kitClass) {
        return kitClass.cast(kits.get(kitClass));
    }
}
