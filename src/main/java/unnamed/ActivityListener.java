package unnamed;

import android.app.Activity;

/**
 * Told when an activity that an ad manager serves is destroyed.
 */
interface ActivityListener {
    void onActivityDestroyed(Activity activity);
}
