/*
 * Drives the ad request strategies on Robolectric's paused main looper, where pass() advances
 * virtual time so their timers fire on cue. The tests that depend on config first wait in
 * configured() until the ad config served by the TestBackend rule has been applied, because
 * RequestStrategyFactory picks strategies and caps from it. The metrics test saves
 * AdNetworkMetrics and then restarts the app to check which counts persist.
 */
package unnamed;

import android.os.Looper;

import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request strategies and caps that the ad config sets, and the metrics they count on. */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private static final AdNetwork.AdPlacementKind REWARDED = AdNetwork.AdPlacementKind.Rewarded;

    /**
     * Converts seconds to whole milliseconds, truncating the remainder; for example 0.01 s becomes
     * 10 ms. It then idles the main looper for that long.
     */
    private static void pass(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /**
     * Polls until the cache holds a rewarded unit for the session-based network key, which shows
     * the config has been fetched and applied.
     */
    private static AppDataCache configured() {
        TestBackend.idleUntil(() -> AppDataCache.getInstance().getAdUnit("Tremor", REWARDED) != null);
        return AppDataCache.getInstance();
    }

    @Test
    public void backoffWaitsItsIntervalAfterAFailureOnly() {
        BackoffStrategy backoff = new BackoffStrategy("AdColony3", 30);
        backoff.start();
        assertTrue(backoff.isAvailable());

        // With an interval of 30, the checks at 29 s and 31 s fall on either side of the moment
        // the wait ends.
        backoff.requestFailed();
        pass(29);
        assertFalse(backoff.isAvailable());
        pass(2);
        assertTrue(backoff.isAvailable());

        // A success starts no wait, so the strategy is still available a moment later.
        backoff.requestSucceeded();
        pass(0.01);
        assertTrue(backoff.isAvailable());
    }

    @Test
    public void randomIntervalStaysWithinItsBoundsShiftedByTheBackoffAfterAFailure() {
        RandomIntervalStrategy random = new RandomIntervalStrategy("AerServ", 5, 40, 10);
        random.start();
        // The first wait lies between the 30-second floor and the maximum of 40, so 29.5 s is too
        // early and 40.5 s is late enough.
        pass(29.5);
        assertFalse(random.isAvailable());
        pass(11);
        assertTrue(random.isAvailable());

        // After a failure both bounds shift by the backoff of 10, to 40 and 50, and the checks at
        // 39.9 s and 50.1 s fall on either side.
        random.requestFailed();
        pass(39.9);
        assertFalse(random.isAvailable());
        pass(10.2);
        assertTrue(random.isAvailable());

        // A maximum under the 30-second floor is raised to it.
        RandomIntervalStrategy narrow = new RandomIntervalStrategy("AerServ", 10, 20, 10);
        narrow.start();
        assertTrue(narrow.isAvailable());
        // With the maximum raised to 30, the wait ends at 30 s, so the strategy is not yet
        // available at 29.5 s and is available at 30.5 s.
        pass(29.5);
        assertFalse(narrow.isAvailable());
        pass(1);
        assertTrue(narrow.isAvailable());
    }

    /**
     * Stores a single UTC session from fromMinutes to toMinutes relative to now, under the
     * network's preference key, before the strategy is started so that it loads the session.
     */
    private static SessionStrategy strategyWithSession(int fromMinutes, int toMinutes) {
        CalendarDate now = CalendarDate.now().zone(TimeZones.UTC);
        SharedPrefsStore.saveMetricsList(RuntimeEnvironment.getApplication(),
            Arrays.asList(new Session(now.plusMinutes(fromMinutes), now.plusMinutes(toMinutes))), "windfall_sessions_Tremor");
        SessionStrategy session = new SessionStrategy("Tremor", 0, 10, 7, 24, 60, 0, 0);
        session.start();
        return session;
    }

    @Test
    public void sessionStrategyAllowsRequestsOnlyWhileASessionIsOpen() {
        configured();
        // A logged-out player is in group 0, whose day off is Sunday.
        boolean dayOff = CalendarDate.now().zone(TimeZones.UTC).weekday() == 7;

        // The first session runs from five minutes ago to five minutes ahead, so it is open now.
        // The other two sessions ended ten minutes ago or begin in ten minutes.
        assertEquals(!dayOff, strategyWithSession(-5, 5).isAvailable());
        assertFalse(strategyWithSession(-20, -10).isAvailable());
        assertFalse(strategyWithSession(10, 20).isAvailable());
    }

    @Test
    public void theConfigPicksEachStrategyAndLabelOnlyAlwaysAllows() {
        configured();
        RequestStrategyFactory factory = RequestStrategyFactory.getInstance();
        assertTrue(factory.createStrategy("AdColony3", REWARDED) instanceof BackoffStrategy);
        assertTrue(factory.createStrategy("AerServ", REWARDED) instanceof RandomIntervalStrategy);
        assertTrue(factory.createStrategy("Tremor", REWARDED) instanceof SessionStrategy);
        // The remaining rewarded key and the preroll placement get LabelOnlyStrategy, which stays
        // available even after a failure.
        AdNetworkController labelOnly = factory.createStrategy("YuMe", REWARDED);
        assertTrue(labelOnly instanceof LabelOnlyStrategy);
        assertTrue(factory.createStrategy("Tremor", AdNetwork.AdPlacementKind.Preroll) instanceof LabelOnlyStrategy);

        labelOnly.start();
        labelOnly.requestFailed();
        assertTrue(labelOnly.isAvailable());
    }

    @Test
    public void aNetworkIsCappedAtItsSuccessfulPlaysOrDailyRequests() {
        configured();
        RequestStrategyFactory factory = RequestStrategyFactory.getInstance();
        AdNetworkMetrics metrics = AdNetworkMetrics.getInstance();
        // After 49 plays the play-based network is one short of its cap of 50, so the 50th play
        // caps it. The request-based network gets its first 49 requests in the same loop.
        for (int i = 0; i < 49; i++) {
            metrics.recordPlaySuccess("AdColony3");
            metrics.recordRequest("AerServ");
        }
        assertFalse(factory.isCapped("AdColony3", REWARDED));
        metrics.recordPlaySuccess("AdColony3");
        assertTrue(factory.isCapped("AdColony3", REWARDED));

        // The loop adds 150 more requests, for a total of 199, one under the daily limit of 200,
        // so the request on the following line caps it.
        for (int i = 49; i < 199; i++) {
            metrics.recordRequest("AerServ");
        }
        assertFalse(factory.isCapped("AerServ", REWARDED));
        metrics.recordRequest("AerServ");
        assertTrue(factory.isCapped("AerServ", REWARDED));
        // Caps are counted per placement kind: the same request count leaves the preroll placement
        // uncapped, and a network with no preroll unit is not capped there either.
        assertFalse(factory.isCapped("AerServ", AdNetwork.AdPlacementKind.Preroll));
        assertFalse(factory.isCapped("Tremor", AdNetwork.AdPlacementKind.Preroll));
    }

    @Test
    public void metricsAreCountedAndSurviveARestartOnceSaved() {
        AdNetworkMetrics metrics = AdNetworkMetrics.getInstance();
        metrics.recordRequest("SpotX");
        metrics.recordRequest("SpotX");
        metrics.recordPlaySuccess("SpotX");
        boolean[] saved = new boolean[1];
        // The save's callback must already have run with true by the next line.
        metrics.saveMetrics(result -> saved[0] = result);
        assertTrue(saved[0]);
        // This request comes after the save, so after the restart the count reads 2 rather than 3:
        // only saved counts are reloaded.
        metrics.recordRequest("SpotX");

        TestBackend.restartApp();
        AdNetworkMetrics restarted = AdNetworkMetrics.getInstance();
        assertEquals(2, restarted.getRequestCount("SpotX"));
        assertEquals(1, restarted.getPlaySuccessCount("SpotX"));
    }
}
