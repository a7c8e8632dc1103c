/*
 * Stand-in for the Moat SDK's video tracker (not served): measurements of one ad go to the log
 * under the tag "Moat" instead of to the measurement service.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import java.util.Map;

public class MoatVideoTracker {
    private final String partnerCode;
    private boolean tracking;

    MoatVideoTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public boolean trackVideoAd(Map<String, String> adIds, int durationMillis, View adView) {
        tracking = true;
        Log.i("Moat", partnerCode + " tracks " + adIds + ", " + durationMillis + " ms");
        return true;
    }

    public void dispatchEvent(MoatVideoEvent event) {
        if (tracking) {
            Log.i("Moat", partnerCode + " " + event.type + " at " + event.playheadMillis + " ms");
        }
    }

    public void stopTracking() {
        tracking = false;
    }
}
