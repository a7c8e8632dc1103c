/*
 * Stand-in for the Moat ad-measurement SDK's entry point (not served): starting it only notes that
 * measurement is on.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

public class MoatAnalytics {
    private static final MoatAnalytics INSTANCE = new MoatAnalytics();

    public static MoatAnalytics getInstance() {
        return INSTANCE;
    }

    public void start(MoatOptions options, Application application) {
        Log.i("Moat", "measurement started for " + application.getPackageName());
    }
}
