/*
 * Single-method callback that receives an Activity to inspect; ActivityMonitor calls it on each
 * timer tick.
 */
package unnamed;

import android.app.Activity;

public interface ActivityChecker {
    void checkActivity(Activity activity);
}
