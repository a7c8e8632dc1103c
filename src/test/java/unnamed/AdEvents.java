package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the ad code told its listeners, in order ("loading AdColony3", "result AdColony3 true", ...);
 * progress reports are left out.
 */
class AdEvents implements WaterfallEventListener, DisplayContentListener {
    final List<String> events = new ArrayList<>();

    synchronized void add(String event) {
        events.add(event);
    }

    synchronized boolean has(String event) {
        return events.contains(event);
    }

    synchronized List<String> list() {
        return new ArrayList<>(events);
    }

    /**
     * Runs the main looper second by second (ads play in seconds) until the event was told, with
     * a moment for the SDKs' own threads after each second.
     */
    void runUntil(String event) {
        runUntil(() -> has(event));
    }

    static void runUntil(Callable<Boolean> condition) {
        try {
            for (int second = 0; second < 120; second++) {
                if (condition.call()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("not reached within two minutes");
    }

    /**
     * Brings up the screen that the ad code started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> showStartedScreen() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<Activity> screen = (Class<Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    @Override public void onLoadingAd(String type) { add("loading " + type); }
    @Override public void onAdProgress(String type, int progress) { }
    @Override public void onLoadAdFinished(String type) { add("loaded " + type); }
    @Override public void onLoadAdFailure(String type) { add("load failed " + type); }
    @Override public void onLoadSkipped(String type) { add("skipped " + type); }
    @Override public void onAdStarted(String type) { add("started " + type); }
    @Override public void onAdFinished(String type) { add("finished " + type); }
    @Override public void onAdFailure(String type) { add("failed " + type); }
    @Override public void onDisplayMessage(String message) { }
    @Override public void onDisplayResult(String type, Boolean success, InterstitialAdWaterfall.DisplayMode mode) {
        add("result " + type + " " + success);
    }
    @Override public void onDisplayComplete(InterstitialAdWaterfall.DisplayMode mode) { }
}
