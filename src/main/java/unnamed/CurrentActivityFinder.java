package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the resumed activity, fed by the lifecycle listener that AppServices registers.
 */
public class CurrentActivityFinder extends ActivityLifecycleRegistrar.ActivityLifecycleListener {
    private static volatile WeakReference<Activity> current = new WeakReference<>(null);

    /**
     * Null while no activity of the app is resumed.
     */
    public static Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }
}
