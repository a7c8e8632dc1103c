package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.pellavia.app.TestBackend;
import com.pellavia.app.ads.providers.YumeAdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdWaterfallTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final AdEvents events = new AdEvents();

    /** The rewarded waterfall as MainActivity builds it, in a resumed activity, its networks loaded. */
    private InterstitialAdWaterfall rewardedWaterfall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TestBackend.idleUntil(() -> AppDataCache.getInstance().getAdUnit("AdColony3", AdNetwork.AdPlacementKind.Rewarded) != null);
        InterstitialAdWaterfall waterfall = new InterstitialAdWaterfall(host, null, events, InterstitialAdWaterfall.WaterfallMode.Rewarded);
        TestBackend.Answer<Boolean> ready = new TestBackend.Answer<>();
        waterfall.init(ready);
        assertTrue(ready.value);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return waterfall;
    }

    @Test
    public void theRewardedWaterfallPlaysTheFirstFilledNetworkToAResult() throws Exception {
        InterstitialAdWaterfall waterfall = rewardedWaterfall();
        long started = System.currentTimeMillis();
        waterfall.startWaterfall(InterstitialAdWaterfall.DisplayMode.None);
        AdEvents.showStartedScreen();

        // The waterfall counts an ad as watched only ten seconds (on the wall clock) after it began.
        Thread.sleep(Math.max(0, 10500 - (System.currentTimeMillis() - started)));
        events.runUntil("result AdColony3 true");
        assertEquals(1, AdNetworkMetrics.getInstance().getPlaySuccessCount("AdColony3"));
    }

    @Test
    public void whenNoNetworkFillsTheWaterfallEndsWithoutAnAd() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InterstitialAdWaterfall waterfall = rewardedWaterfall();
        waterfall.startWaterfall(InterstitialAdWaterfall.DisplayMode.None);

        assertEquals("result none false", events.list().get(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aFrozenAdScreenIsCreditedAndTheAppRestarted() {
        TestBackend.signIn("frozen-player");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity adScreen = Robolectric.buildActivity(YumeAdActivity.class).setup().get();
        FrozenAdMonitor monitor = new FrozenAdMonitor(host);
        for (int second = 1; second < 46; second++) {
            monitor.checkActivity(adScreen);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        monitor.checkActivity(adScreen);
        TestBackend.idleUntil(() -> AppDataCache.getInstance().getBalance() == 5025);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        ArrayList<Intent> next = restart.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals("com.pellavia.app.MainActivity", next.get(0).getComponent().getClassName());
    }
}
