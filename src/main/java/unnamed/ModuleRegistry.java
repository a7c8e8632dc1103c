package unnamed;

import android.app.Application;

/**
 * Modules that keep the application context: the network quality check is bound to it here, so
 * no activity becomes its first and only context.
 */
public class ModuleRegistry {
    public static void init(Application application) {
        NetworkConnectionManager.getInstance(application);
    }
}
