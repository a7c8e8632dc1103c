/*
 * Once started, watches the lifecycle of one activity and passes that activity's destruction to
 * its listener, then stops watching. The factory argument is not kept.
 */
package unnamed;

import android.app.Activity;

/**
 * The ad manager of one activity: once started, it tells its listener when that activity is
 * destroyed.
 */
class DefaultAdManager implements ManagedAdManager {
    private final Activity activity;
    private final ActivityListener listener;

    DefaultAdManager(Activity activity, AdFactory factory, ActivityListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void start() {
        final ActivityLifecycleRegistrar registrar = new ActivityLifecycleRegistrar(activity);
        registrar.register(new ActivityLifecycleRegistrar.ActivityLifecycleListener() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Only the managed activity's destruction is passed on.
                if (destroyed == activity) {
                    // Unregistering before calling the listener removes this callback, so no later
                    // events reach it and the listener runs once per start.
                    registrar.unregister();
                    listener.onActivityDestroyed(destroyed);
                }
            }
        });
    }
}
