/*
 * Tests the trailer video screen and the ad cycle between its videos. It also holds static helpers
 * that other activity tests reuse: looper idling, a bounded runUntil, a sign-in that waits for the
 * preroll ad unit, a fake installed video app, watchAd, which plays the ad screen the cycle
 * starts, and awaitChips. The video view's text is the playlist prefix plus the current video
 * index. The watched record cached per offerwall decides where a return visit resumes, and the GIF
 * screen takes over after the last video or when the video app is missing.
 */
package com.pellavia.app.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.pellavia.app.MainActivity;
import com.pellavia.app.R;
import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import unnamed.AdNetwork;
import unnamed.AppDataCache;
import unnamed.TabPagerAdapter;
import unnamed.WatchedVideo;

import static com.pellavia.app.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YouTubeVideoActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The video view's text is this prefix with the video index appended, so index 1 is PLAYLIST +
     * "1".
     */
    private static final String PLAYLIST = "PLScC8g4bqD461pCfNojDx0fVxjGl7Og_4/";

    static void idleFor(int seconds) {
        // This advances only the main looper's clock; it does not wait on background threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Runs the app's clock in tenths of a second, with a moment for background threads (image
     * loading) in between, until the condition holds (at most ten seconds of app time).
     */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        // At most 100 steps of 100 ms give ten seconds of app time, with a real 20 ms sleep in
        // each step for background threads.
        for (int step = 0; step < 100 && !condition.call(); step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The last check fails the test if the condition is still false after the final step.
        assertTrue(condition.call());
    }

    /**
     * Signs in and waits for the ad configuration, which the preroll waterfall reads.
     */
    static void signIn(String token) {
        TestBackend.signIn(token);
        // The preroll ad unit for this network is loaded after sign-in, so the wait ends when the
        // cache returns a non-null unit.
        idleUntil(() -> AppDataCache.getInstance().getAdUnit("SpotX", AdNetwork.AdPlacementKind.Preroll) != null);
    }

    static void installVideoApp() {
        // A launcher entry registered for the video app's package makes the package manager report
        // the app as installed; without it the screen shows its not-installed dialog.
        ResolveInfo videoApp = new ResolveInfo();
        videoApp.activityInfo = new ActivityInfo();
        videoApp.activityInfo.packageName = "com.google.android.youtube";
        videoApp.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.google.android.youtube"), videoApp);
    }

    /**
     * Opens the screen as the bonus tab does.
     */
    private static ActivityController<YouTubeVideoActivity> openTrailers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeVideoActivity.class);
        // This extra names the offerwall whose videos, records and countdowns the screen uses.
        intent.putExtra("com.windfall.OFFERWALL_NAME", "trending_trailers");
        return Robolectric.buildActivity(YouTubeVideoActivity.class, intent).setup();
    }

    private static void watched(int videoIndex, long millisAgo) {
        WatchedVideo record = new WatchedVideo();
        record.setOfferwallName("trending_trailers");
        record.setVideoIndex(videoIndex);
        // The watched time is set millisAgo before now, which lets the tests put a record inside
        // or outside the one-day window.
        record.setWatchedAt(new Date(System.currentTimeMillis() - millisAgo));
        AppDataCache.getInstance().cacheRecord(record);
    }

    /**
     * Shows the ad screen that the waterfall started in front of the host, as Android would, and
     * plays it to its end (the waterfall counts an ad only after ten seconds on the wall clock);
     * then the host is back in front.
     */
    @SuppressWarnings("unchecked")
    static void watchAd(ActivityController<? extends Activity> host) throws Exception {
        long started = System.currentTimeMillis();
        // The ad screen is the activity the waterfall last asked to start; its class is loaded by
        // name from the intent's component.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        host.pause();
        ActivityController<Activity> ad = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
        // The sleep tops up the real time since started to 10.5 seconds, half a second over the
        // ten the waterfall needs. If setup took 300 ms, the sleep is 10,200 ms.
        Thread.sleep(Math.max(0, 10500 - (System.currentTimeMillis() - started)));
        // The ad finishes on its own timers, so the looper is advanced a second at a time until it
        // does.
        while (!ad.get().isFinishing()) {
            idleFor(1);
        }
        ad.pause().stop().destroy();
        host.resume();
    }

    /**
     * Waits until the backend has credited the completions sent so far (25 chips a preroll).
     */
    static void awaitChips(double chips) throws InterruptedException {
        // The balance is refreshed up to 20 times, 250 ms apart, with the looper idled each time
        // to deliver the answer, for about five seconds in all.
        for (int tries = 0; tries < 20 && AppDataCache.getInstance().getBalance() != chips; tries++) {
            AppDataCache.getInstance().refreshBalance();
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(chips, AppDataCache.getInstance().getBalance(), 0);
    }

    @Test
    public void playsAVideoCountsDownRunsTwoPrerollAdsAndRemembersTheProgress() throws Exception {
        signIn("viewer");
        installVideoApp();
        ActivityController<YouTubeVideoActivity> trailers = openTrailers();
        YouTubeVideoActivity activity = trailers.get();
        // A viewer with no watched record starts at video 0.
        assertEquals(PLAYLIST + "0", activity.youTubeView.getText().toString());

        // Thirty seconds of looper time plays out the video, after which the view is hidden and
        // the update screen is shown.
        idleFor(30);
        assertEquals(View.GONE, activity.youTubeView.getVisibility());
        assertEquals("Up next: more trailers", activity.vUpdateScreenTextView.getText().toString());
        idleFor(1);
        // One second later the next-video countdown is showing and reads 7.
        assertEquals("Next video will play in 7", activity.vLoadingNextTextView.getText().toString());

        idleFor(7);
        watchAd(trailers);
        idleFor(3);
        // After the first ad the record already points at video 1.
        assertEquals(1, AppDataCache.getInstance().getCachedRecord("trending_trailers").getVideoIndex());
        watchAd(trailers);
        idleFor(3);

        assertEquals(View.VISIBLE, activity.youTubeView.getVisibility());
        assertEquals(PLAYLIST + "1", activity.youTubeView.getText().toString());
        // Two prerolls at 25 chips each take the 5,000 starting chips to 5,050.
        awaitChips(5050);
        trailers.pause().stop().destroy();
    }

    @Test
    public void aYuMePrerollPlaysInTheTrailersOpenedFromTheSignedInMainScreen() throws Exception {
        // The backend is set to order the preroll networks with this one first, so the ads below
        // come from it.
        TestBackend.adNetworkOrder("PreRoll", "YuMe");
        signIn("yume-viewer");
        installVideoApp();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager tabs = main.get().findViewById(R.id.container);
        // The bonus tab is page 1 of the pager, and its first row's background opens the trailers
        // screen.
        ListView bonus = ((TabPagerAdapter) tabs.getAdapter()).getItem(1).getView().findViewById(R.id.listview_items);
        bonus.getChildAt(0).findViewById(R.id.bonus_background).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        // The main screen is paused and stopped, as it would be behind the trailers screen it
        // started.
        main.pause().stop();
        ActivityController<YouTubeVideoActivity> trailers = Robolectric.buildActivity(YouTubeVideoActivity.class, opened).setup();

        // the video, then the countdown from its end
        idleFor(30);
        idleFor(8);
        watchAd(trailers);
        idleFor(3);
        watchAd(trailers);
        idleFor(3);

        assertEquals(PLAYLIST + "1", trailers.get().youTubeView.getText().toString());
        awaitChips(5050);
        trailers.pause().stop().destroy();
        main.destroy();
    }

    @Test
    public void resumesWithinADayAndGoesOnToTheGifScreenAfterTheLastVideo() {
        signIn("returning-viewer");
        installVideoApp();
        TestBackend.noAdFills();
        // A record for video 2 from an hour ago falls within a day, so the screen resumes at video
        // 2.
        watched(2, 60 * 60 * 1000);
        YouTubeVideoActivity activity = openTrailers().get();
        assertEquals(PLAYLIST + "2", activity.youTubeView.getText().toString());

        // the video, the countdown, then two ads that don't fill
        idleFor(30 + 8 + 1);

        // Video 2 is the last one here, so the record moves to 3 and the screen starts the GIF
        // screen and finishes.
        assertEquals(3, AppDataCache.getInstance().getCachedRecord("trending_trailers").getVideoIndex());
        assertEquals(TrendingGIFsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordOlderThanADayStartsThePlaylistOver() {
        installVideoApp();
        // Twenty-five hours is past the one-day window, so the old record is ignored and playback
        // restarts at video 0.
        watched(2, 25 * 60 * 60 * 1000);
        ActivityController<YouTubeVideoActivity> trailers = openTrailers();
        assertEquals(PLAYLIST + "0", trailers.get().youTubeView.getText().toString());
        trailers.pause().stop().destroy();
    }

    @Test
    public void withoutTheVideoAppItsDialogLeadsToTheGifScreen() {
        // The video app is not installed in this test, so the screen shows its dialog at once.
        YouTubeVideoActivity activity = openTrailers().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("YouTube App Not Installed", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling for zero seconds runs the tasks the dialog button posted without moving the
        // clock.
        idleFor(0);

        assertEquals(TrendingGIFsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
