/*
 * Runs each ad network wrapper through its full cycle, with an AdEvents recorder as its listener.
 * The cycle is: init loads an ad, canPlay reports it ready, play starts the ad screen, and watch()
 * brings that screen up and runs the looper until the finish event. Each wrapper gets a
 * LabelOnlyStrategy so that request pacing does not hold back a load. The recorded lists fix each
 * wrapper's own order of events, such as when it loads its next ad relative to the finish. The
 * offline test removes the active network and waits until all four wrappers report a failed load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.aerserv.sdk.AerServSdk;
import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InterstitialAdWaterfall.DisplayMode;

/** The four SDK wrappers, each with its SDK's stand-in: a filled ad played to its end, and no fill. */
@RunWith(RobolectricTestRunner.class)
public class NetworkWrappersTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty
     * recorder.
     */
    private final AdEvents events = new AdEvents();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private static final AdNetwork.AdPlacementKind REWARDED = AdNetwork.AdPlacementKind.Rewarded;

    /** Plays the ad screen that play started, to the end of the ad. */
    private void watch(String network) throws Exception {
        // Opens the screen from the intent that play() started. That screen must be finishing by
        // the time the finish event is recorded.
        ActivityController<Activity> screen = AdEvents.showStartedScreen();
        events.runUntil("finished " + network);
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void adColonyPlaysItsFilledInterstitial() throws Exception {
        AdColonyWrapper adColony = new AdColonyWrapper(activity, new LabelOnlyStrategy("AdColony3"), events, REWARDED);
        adColony.init();
        events.runUntil("loaded AdColony3");
        assertTrue(adColony.canPlay());
        adColony.play(DisplayMode.None);
        watch("AdColony3");
        // The whole list is compared, so any extra or reordered event fails the test.
        assertEquals(Arrays.asList("loading AdColony3", "loaded AdColony3", "started AdColony3", "finished AdColony3"),
            events.list());
    }

    @Test
    public void aerServPlaysItsPreloadedAdAndPreloadsTheNext() throws Exception {
        // This SDK is initialised with the app id from resources before its wrapper loads.
        AerServSdk.init(activity, activity.getString(com.pellavia.app.R.string.aerserv_app_id));
        AerServWrapper aerServ = new AerServWrapper(activity, new LabelOnlyStrategy("AerServ"), events, REWARDED);
        aerServ.init();
        events.runUntil("loaded AerServ");
        assertTrue(aerServ.canPlay());
        aerServ.play(DisplayMode.None);
        watch("AerServ");
        // After the finish the wrapper preloads its next ad, which shows up as a second loading
        // and loaded pair.
        assertEquals(Arrays.asList("loading AerServ", "loaded AerServ", "started AerServ", "finished AerServ",
            "loading AerServ", "loaded AerServ"), events.list());
    }

    @Test
    public void tremorPlaysItsReadyAdAndLoadsTheNextBeforeReportingTheFinish() throws Exception {
        TremorVideoWrapper tremor = new TremorVideoWrapper(activity, new LabelOnlyStrategy("Tremor"), events, REWARDED);
        tremor.init();
        events.runUntil("loaded Tremor");
        assertTrue(tremor.canPlay());
        tremor.play(DisplayMode.None);
        watch("Tremor");
        // The next load starts before the finish is reported and completes after it.
        assertEquals(Arrays.asList("loading Tremor", "loaded Tremor", "started Tremor", "loading Tremor",
            "finished Tremor", "loaded Tremor"), events.list());
        tremor.release();
    }

    @Test
    public void yuMePlaysItsPrefetchedAdInItsScreen() throws Exception {
        // This wrapper is a single shared instance: createInstance builds it and getInstance
        // returns it.
        YuMeAdWrapper.createInstance(activity, new LabelOnlyStrategy("YuMe"), events, REWARDED);
        YuMeAdWrapper yuMe = YuMeAdWrapper.getInstance();
        yuMe.init();
        events.runUntil("loaded YuMe");
        assertTrue(yuMe.canPlay());
        yuMe.play(DisplayMode.None);
        watch("YuMe");
        // Only the first four events are fixed, with the loaded event ahead of the loading event;
        // later events are left unchecked.
        assertEquals(Arrays.asList("loaded YuMe", "loading YuMe", "started YuMe", "finished YuMe"),
            events.list().subList(0, 4));
        yuMe.release();
    }

    @Test
    public void offlineEveryNetworkAnswersNoFill() {
        // Clearing the active network info makes the device look offline before any wrapper
        // initialises.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AerServSdk.init(activity, "windfall-aerserv");
        new AdColonyWrapper(activity, new LabelOnlyStrategy("AdColony3"), events, REWARDED).init();
        AerServWrapper aerServ = new AerServWrapper(activity, new LabelOnlyStrategy("AerServ"), events, REWARDED);
        aerServ.init();
        TremorVideoWrapper tremor = new TremorVideoWrapper(activity, new LabelOnlyStrategy("Tremor"), events, REWARDED);
        tremor.init();
        YuMeAdWrapper.createInstance(activity, new LabelOnlyStrategy("YuMe"), events, REWARDED);
        YuMeAdWrapper.getInstance().init();

        // Waits on all four failures in any order rather than on a single event.
        AdEvents.runUntil(() -> events.has("load failed AdColony3") && events.has("load failed AerServ")
            && events.has("load failed Tremor") && events.has("load failed YuMe"));
        assertFalse(aerServ.canPlay() || tremor.canPlay() || YuMeAdWrapper.getInstance().canPlay());
        tremor.release();
        YuMeAdWrapper.getInstance().release();
    }
}
