/*
 * Gives each activity one ad manager and runs ad tasks against it with a process-wide ad factory.
 * The managers live in a static map shared by all instances. The first construction builds the
 * factory, falling back to a no-op factory when the default one throws, and later constructions
 * reuse it. run reports any task exception and returns the task's fallback. onActivityDestroyed
 * drops the activity's manager, so a later construction creates a new one.
 */
package unnamed;

import android.app.Activity;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;

class ActivityAdManager
        extends ActivityManagerBase
        implements ActivityListener {
    private final static AtomicReference<AdFactory> sSharedFactory = new AtomicReference<>();
    private final static AtomicReference<Object> sSharedObject = new AtomicReference<>();
    private final static ConcurrentMap<Activity, ManagedAdManager> sActivityManagers = new ConcurrentHashMap<>();

    private final EventSink eventSink = new ActivityEventSink();
    private final ManagedAdManager adManager;

    @SuppressWarnings("ConstantConditions")
    ActivityAdManager(Activity activity) {
        super();

        if (sSharedFactory.get() == null) {
            AdFactory factory = new NoOpAdFactory();
            try {
                factory = new DefaultAdFactory(AdSdk.instance);
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
            // If another thread stored a factory first, compareAndSet keeps that one and discards
            // the factory built here.
            sSharedFactory.compareAndSet(null, factory);
        }

        if (!sActivityManagers.containsKey(activity)) {
            ManagedAdManager newAdManager = new DefaultAdManager(activity,
                    sSharedFactory.get(),
                    this);
            // containsKey alone can race between threads; putIfAbsent picks the winner, and only
            // the manager that was actually stored gets started.
            ManagedAdManager adManager = sActivityManagers.putIfAbsent(activity,
                    newAdManager);

            if (adManager == null) {
                newAdManager.start();
            }
        }

        adManager = sActivityManagers.get(activity);
    }

    @Override
    public <T> T run(ActivityTask<T> task) {
        try {
            return runWith(task);
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

        return task.fallback();
    }

    @Override
    public void onActivityDestroyed(final Activity activity) {
        sActivityManagers.remove(activity);
    }

    public <T> T runWith(ActivityTask<T> task) {
        return task.execute(adManager, sSharedFactory.get());
    }
}
