package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Guards the application's start-up: it runs once for the application of this process.
 */
public class AppBootstrap {
    private static Application application;

    public static boolean isBootstrapped(Context context) {
        return application != null && application == context.getApplicationContext();
    }

    public static void bootstrap(Application app) {
        application = app;
    }
}
