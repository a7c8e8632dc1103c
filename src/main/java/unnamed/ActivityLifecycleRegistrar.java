/*
 * Bridges Android's application-wide activity lifecycle callbacks to an abstract listener whose
 * methods default to no-ops. The registrar takes the Application from any context and creates a
 * delegate only on API 14 and above. It forwards register and unregister to that delegate, so on
 * older versions register returns false and unregister does nothing. For each listener, the
 * delegate builds a callback that forwards every event, registers it with the application and
 * keeps it in a set so that unregister can remove every callback added so far.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleRegistrar {
  /**
   * Cast from the application context, which throws ClassCastException if that context is not an
   * Application.
   */
  private final android.app.Application application;
  /**
   * Stays null below API 14, which is how register and unregister detect that lifecycle callbacks
   * are unavailable.
   */
  private Api14Delegate delegate;

  public ActivityLifecycleRegistrar(Context context) {
    this.application = (android.app.Application) context.getApplicationContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      delegate = new Api14Delegate(application);
    }
  }

  /**
   * Returns true once the listener is hooked into the application; each call adds a new wrapper,
   * so registering one listener twice delivers every event to it twice.
   */
  public boolean register(ActivityLifecycleListener listener) {
    if (delegate != null) {
      return delegate.registerListener(listener);
    }
    return false;
  }

  /**
   * Removes from the application every callback registered through this registrar.
   */
  public void unregister() {
    if (delegate != null) {
      delegate.unregisterAll();
    }
  }

  static class Api14Delegate {

    /**
     * Holds the wrappers handed to the application so they can be unregistered later; each wrapper
     * is a distinct anonymous object, so no two registrations collapse into one entry.
     */
    private final Set<android.app.Application.ActivityLifecycleCallbacks> callbacks =
        new HashSet<>();
    private final android.app.Application application;

    Api14Delegate(android.app.Application application) {
      this.application = application;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void unregisterAll() {
      for (android.app.Application.ActivityLifecycleCallbacks callback : callbacks) {
        application.unregisterActivityLifecycleCallbacks(callback);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private boolean registerListener(final ActivityLifecycleListener listener) {
      // With no application, nothing is registered and the caller gets false.
      if (application != null) {
        android.app.Application.ActivityLifecycleCallbacks callback =
            new android.app.Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityCreated(Activity activity, Bundle bundle) {
            listener.onActivityCreated(activity, bundle);
          }

          @Override
          public void onActivityStarted(Activity activity) {
            listener.onActivityStarted(activity);
          }

          @Override
          public void onActivityResumed(Activity activity) {
            listener.onActivityResumed(activity);
          }

          @Override
          public void onActivityPaused(Activity activity) {
            listener.onActivityPaused(activity);
          }

          @Override
          public void onActivityStopped(Activity activity) {
            listener.onActivityStopped(activity);
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            listener.onActivitySaveInstanceState(activity, bundle);
          }

          @Override
          public void onActivityDestroyed(Activity activity) {
            listener.onActivityDestroyed(activity);
          }
        };
        // Registered before being recorded, so if registration throws, the set never holds a
        // callback the application does not know about.
        application.registerActivityLifecycleCallbacks(callback);
        callbacks.add(callback);

        return true;
      }
      return false;
    }
  }

  /**
   * Every method is an empty no-op, so subclasses override only the events they care about.
   */
  public abstract static class ActivityLifecycleListener {
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }
    public void onActivityStarted(Activity activity) {
    }
    public void onActivityResumed(Activity activity) {
    }
    public void onActivityPaused(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    public void onActivityDestroyed(Activity activity) {
    }

  }
}
