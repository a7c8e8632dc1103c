/*
 * Detects an activity that stays on screen too long. Each activity that ActivityMonitor hands it
 * has its class name added to a CountingList, and the occurrences of that name are then counted.
 * When the count equals the list's maximum count, a frozen-activity error is logged. If the app is
 * in the foreground, listed activities then get an analytics event and a process restart after
 * network metrics are saved. Ad-network activities also get a video completion saved, followed by
 * a balance refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.pellavia.app.MainActivity;
import com.pellavia.app.WindfallApplication;

import java.lang.ref.WeakReference;
import java.util.Collections;

public class FrozenAdMonitor implements ActivityChecker {

    /**
     * Created with maxActivityCount + 1, that is 46.
     */
    private final CountingList<String> recentActivities;
    private final int maxActivityCount;
    private final WeakReference<Activity> activityRef;

    public FrozenAdMonitor(Activity myActivity) {
        maxActivityCount = 45;
        recentActivities = new CountingList<>(maxActivityCount + 1);
        activityRef = new WeakReference<>(myActivity);
    }

    @Override
    public void checkActivity(Activity activity) {
        String activityName = activity.getClass().getName();

        recentActivities.add(activityName);
        // Collections.frequency counts every occurrence of the name in the list, not only
        // consecutive ones.
        final int activityCount = Collections.frequency(recentActivities, activityName);
        WindfallLog.logDebugWithTag("AdMonitorActivity", activityName + ", count: " + activityCount);

        // Fires only when the count equals getMaxCount exactly, not when it is above it.
        if (activityCount == recentActivities.getMaxCount()) {
            WindfallLog.logError("There is a frozen activity: " + activityName + ": " + activityCount);

            // Names are matched exactly against fully qualified class names; unlisted activities
            // only log a warning.
            switch (activityName) {
                // Just restart the app when this activity appears to be stuck.
                case "com.pellavia.app.activities.TrendingGIFsActivity":
                    // Nothing is restarted while the app is in the background.
                    if (InterstitialAdWaterfall.isAppInForeground()) {
                        WindfallLog.logDebug("restarting: " + activityName + ": " + activityCount);
                        logFrozenActivity(activityName);
                        restartApp();
                    }
                    break;
                // Ad network activities: record the video as completed, then restart.
                case "com.pellavia.app.ads.providers.YumeAdActivity":
                case "com.aerserv.sdk.view.ASVastInterstitialActivity":
                case "com.aerserv.sdk.view.ASVpaidInterstitalActivity":
                case "com.tremorvideo.sdk.android.videoad.Playvideo":
                case "com.inmobi.rendering.InMobiAdActivity":
                case "com.brarevio.v4.view.SpotXActivity":
                case "com.rhythmone.ad.sdk.RhythmOneAdActivity":
                case "com.adcolony.sdk.AdColonyInterstitialActivity":
                case "com.unity3d.ads.adunit.AdUnitActivity":
                    if (InterstitialAdWaterfall.isAppInForeground()) {
                        handleFrozenAd(activityName);
                        restartApp();
                    }
                    break;
                default:
                    WindfallLog.logWarning("may want to add this case to the rest. " + activityName);
                    break;
            }
        }
    }

    private void logFrozenActivity(String activityName) {
        Answers.getInstance().logCustom(new CustomEvent("Frozen Activity")
                .putCustomAttribute("Activity", activityName));
    }

    /**
     * The restart waits for saveMetrics' callback so metrics are stored first. It goes ahead
     * whether or not saving succeeded, relaunching MainActivity with the held activity as context.
     */
    private void restartApp() {
        AdNetworkMetrics.getInstance().saveMetrics(new ResultCallback() {
            @Override
            public void onResult(boolean result) {
                WindfallLog.logDebug("Stored metrics before restart: " + result);
                Intent intent = new Intent(WindfallApplication.getInstance().getApplicationContext(), MainActivity.class);
                ProcessPhoenix.triggerRebirth(activityRef.get(), intent);
            }
        });
    }

    /**
     * Saves a video completion event whose URI is the stuck activity's class name; on success the
     * balance is refreshed, on failure only an error is logged. restartApp is called right after
     * this returns, so this code does not order the save before the restart.
     */
    private void handleFrozenAd(String activityName) {
        logFrozenActivity(activityName);
        final VideoCompletionEvent event = new VideoCompletionEvent("preroll", "rwgeneric");
        event.setUri(activityName);
        // The same tag is both logged and shown as a toast.
        final String tag = "FrozenAd" + activityName;

        WindfallLog.logInfo(tag);
        WindfallLog.showToast(this.activityRef.get(), tag);

        AppDataCache.getInstance().saveVideoCompletion(event, new Listener<Boolean>() {
            @Override
            public void onValue(Boolean value) {
                AppDataCache.getInstance().refreshBalance();
            }

            @Override
            public void onEvent(String event, int code) {
                WindfallLog.logErrorWithTag("ERROR saving video complete recordVideoFromFrozenAd.", event);
            }
        });
    }
}
