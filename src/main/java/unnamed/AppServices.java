package unnamed;

import android.app.Application;

/**
 * App-wide services: the activity lifecycle feed behind CurrentActivityFinder.
 */
public class AppServices {
    public static void init(Application application) {
        new ActivityLifecycleRegistrar(application).register(new CurrentActivityFinder());
    }
}
