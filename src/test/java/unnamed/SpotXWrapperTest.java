/*
 * Drives SpotXWrapper under Robolectric for a rewarded placement and checks the events it reports,
 * in order, in three cases: a load followed by a full play, a load while offline, and a play
 * during which the main thread is kept busy. Each test waits on the AdEvents recorder for a named
 * event before it asserts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SpotX through the in-tree SpotXAdPlayerBase and the SDK stand-in's runtime. */
@RunWith(RobolectricTestRunner.class)
public class SpotXWrapperTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final AdEvents events = new AdEvents();
    /**
     * The wrapper's context; the second test takes this activity's network away through its
     * connectivity service.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private SpotXWrapper loadedWrapper() {
        SpotXWrapper spotX = new SpotXWrapper(activity, new LabelOnlyStrategy("SpotX"), events, AdNetwork.AdPlacementKind.Rewarded);
        spotX.init();
        // Right after init there is nothing to play; canPlay turns true only once "loaded SpotX"
        // has been reported.
        assertFalse(spotX.canPlay());
        events.runUntil("loaded SpotX");
        assertTrue(spotX.canPlay());
        return spotX;
    }

    @Test
    public void loadsAndPlaysAnAdThroughThePlayer() {
        SpotXWrapper spotX = loadedWrapper();
        spotX.play(InterstitialAdWaterfall.DisplayMode.None);
        events.runUntil("finished SpotX");

        // Exactly these four events and in this order.
        assertEquals(Arrays.asList("loading SpotX", "loaded SpotX", "started SpotX", "finished SpotX"), events.list());
        // The played ad is spent, so this waits for canPlay to turn false.
        AdEvents.runUntil(() -> !spotX.canPlay());
    }

    @Test
    public void aRequestWithoutAdsIsALoadFailure() {
        // With no active network, PlainAd.isFilled returns false, so no ad is filled and the load
        // has to fail.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SpotXWrapper spotX = new SpotXWrapper(activity, new LabelOnlyStrategy("SpotX"), events, AdNetwork.AdPlacementKind.Rewarded);
        spotX.init();
        spotX.canPlay();
        events.runUntil("load failed SpotX");
        assertFalse(spotX.canPlay());
    }

    @Test
    public void aSilentRuntimeFailsThePlayingAd() throws InterruptedException {
        SpotXWrapper spotX = loadedWrapper();
        spotX.play(InterstitialAdWaterfall.DisplayMode.None);
        events.runUntil("started SpotX");

        // The main thread, where the runtime sends its heartbeat, stays still for longer than the
        // player waits for one.
        for (int wait = 0; wait < 100 && !events.has("failed SpotX"); wait++) {
            // At most 100 sleeps of 100 ms, so about 10 seconds, after which the assertion runs
            // whether or not the failure came.
            Thread.sleep(100);
        }
        // Index 3 follows loading, loaded and started at 0 to 2, so the failure must be the next
        // event.
        assertEquals("failed SpotX", events.list().get(3));
    }
}
