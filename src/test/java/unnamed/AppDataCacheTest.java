/*
 * Checks AppDataCache against the TestBackend rule's server. It covers what survives restartApp,
 * what logout clears and reseeds, how the ad config is applied, when balance broadcasts are sent,
 * and how server errors reach a callback. Answer objects collect asynchronous results, and their
 * await() blocks until a result arrives, while idleUntil polls the main looper until a cache
 * condition holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.pellavia.app.TestBackend;
import com.pellavia.app.TestBackend.Answer;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.ScratchCard;
import com.pellavia.app.models.WithdrawalOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static com.pellavia.app.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDataCacheTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Actions of every local broadcast received since listenForBroadcasts was called, in arrival
     * order.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /**
     * Only broadcasts sent after registration are recorded, so each test calls this from the point
     * where it starts counting.
     */
    private void listenForBroadcasts() {
        IntentFilter filter = new IntentFilter("com.windfall.LOGIN_STATUS_CHANGED");
        filter.addAction("com.windfall.BALANCE_CHANGED");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void cachedStateSurvivesARestart() {
        TestBackend.signIn("player-one");
        AppDataCache cache = AppDataCache.getInstance();
        cache.refreshGames(new Answer<GamesResponse>());
        // Waits for the sign-in balance of 5000, the games list and the ad config together, so
        // everything compared after the restart has been cached first.
        idleUntil(() -> cache.getBalance() == 5000 && !cache.getGameTasks().isEmpty()
                && cache.getAdUnit("AdColony3", AdNetwork.AdPlacementKind.Rewarded) != null);
        // A watched-video record with index 3, read back by offerwall name after the restart.
        WatchedVideo record = new WatchedVideo();
        record.setOfferwallName("trending_trailers");
        record.setVideoIndex(3);
        record.setWatchedAt(new Date());
        cache.cacheRecord(record);
        TestBackend.savePayPal("one@example.com");

        TestBackend.restartApp();
        AppDataCache restarted = AppDataCache.getInstance();

        assertTrue(restarted.isLoggedIn());
        // The old instance still holds its fields, while the restarted instance can only have
        // loaded them from storage.
        assertEquals(cache.getUser().getId(), restarted.getUser().getId());
        assertEquals(5000, restarted.getBalance(), 0);
        assertEquals(cache.getGameTasks().size(), restarted.getGameTasks().size());
        assertEquals(4, restarted.getFeaturedTiles().size());
        assertEquals(3, restarted.getCachedRecord("trending_trailers").getVideoIndex());
        assertEquals("one@example.com", restarted.copyPaymentMethod("PayPal").getAccountEmail());
        // The saved method keeps the id the server gave it, unlike the methods reseeded after
        // logout.
        assertNotNull(restarted.copyPaymentMethod("PayPal").getId());
        assertNotNull(restarted.getAdUnit("AdColony3", AdNetwork.AdPlacementKind.Rewarded));
    }

    @Test
    public void logoutClearsTheSessionAndReseedsThePaymentMethods() {
        TestBackend.signIn("player-two");
        listenForBroadcasts();
        AppDataCache cache = AppDataCache.getInstance();
        TestBackend.savePayPal("two@example.com");

        cache.logout();
        // Logout finishes asynchronously, and the login-status broadcast marks when the state can
        // be checked.
        idleUntil(() -> broadcasts.contains("com.windfall.LOGIN_STATUS_CHANGED"));

        assertFalse(cache.isLoggedIn());
        assertNull(cache.getUser());
        assertEquals(0, cache.getBalance(), 0);
        List<String> kinds = new ArrayList<>();
        // After logout the list holds exactly the four seeded kinds, none of them saved on the
        // server, so each has an empty id.
        for (PaymentMethod method : cache.getPaymentMethods()) {
            kinds.add(method.getKind());
            assertEquals("", method.getId());
        }
        assertTrue(kinds.containsAll(Arrays.asList("PayPal", "Amazon", "payment_apple", "payment_starbucks")));
        assertEquals(4, kinds.size());
        // The restart shows that the logged-out state was also written to storage.
        TestBackend.restartApp();
        assertFalse(AppDataCache.getInstance().isLoggedIn());
    }

    @Test
    public void theAdConfigurationIsApplied() {
        AppDataCache cache = AppDataCache.getInstance();
        // Before the config arrives, credits for a known kind read as 0, not null.
        assertEquals(Integer.valueOf(0), cache.getAdCredits("rewardedvideo"));
        idleUntil(() -> cache.getAdUnit("Tremor", AdNetwork.AdPlacementKind.Rewarded) != null);

        assertEquals(Integer.valueOf(100), cache.getAdCredits("rewardedvideo"));
        assertEquals(Integer.valueOf(25), cache.getAdCredits("preroll"));
        assertEquals("no payout for it", Integer.valueOf(0), cache.getAdCredits("surveys"));
        // Each waterfall mode has its own order of network ids, taken from the config.
        assertEquals(Arrays.asList("AdColony3", "AerServ", "Tremor", "SpotX"),
                cache.getAdUnitIds(InterstitialAdWaterfall.WaterfallMode.Rewarded));
        assertEquals(Arrays.asList("SpotX", "AerServ", "Tremor", "YuMe", "AdColony3"),
                cache.getAdUnitIds(InterstitialAdWaterfall.WaterfallMode.VideoAndStatic));
        // The lower-case key finds the same unit, so unit lookups ignore case.
        AdNetwork tremor = cache.getAdUnit("tremor", AdNetwork.AdPlacementKind.Rewarded);
        assertEquals("session", tremor.getStrategyType());
        assertEquals(24, tremor.getSessionCount());
        assertEquals(200, tremor.getMaxDailyRequests());
        // A network with no preroll unit gives null for that placement.
        assertNull(cache.getAdUnit("Tremor", AdNetwork.AdPlacementKind.Preroll));
    }

    @Test
    public void theBalanceIsBroadcastOnlyWhenItChanges() {
        TestBackend.signIn("player-three");
        AppDataCache cache = AppDataCache.getInstance();
        idleUntil(() -> cache.getBalance() == 5000);
        // Listening starts only after the sign-in balance has settled, so that change is not
        // recorded.
        listenForBroadcasts();
        Answer<Boolean> credited = new Answer<>();
        cache.saveVideoCompletion(new VideoCompletionEvent("rewardedvideo", "AdColony3"), credited);
        assertTrue(credited.await().value);

        // The first refresh moves the balance from 5000 to 5100, the 100 credits for a rewarded
        // video, and broadcasts once. The second refresh finds the balance unchanged, and half a
        // second of idling gives any extra broadcast time to arrive before the list is checked for
        // a single entry.
        cache.refreshBalance();
        idleUntil(() -> cache.getBalance() == 5100);
        cache.refreshBalance();
        long settled = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(Arrays.asList("com.windfall.BALANCE_CHANGED"), broadcasts);
    }

    @Test
    public void failuresReachTheListenerWithTheServersDetailAndCode() throws Exception {
        TestBackend.signIn("player-four");
        AppDataCache cache = AppDataCache.getInstance();
        PaymentMethod saved = TestBackend.savePayPal("four@example.com");
        Answer<List<WithdrawalOption>> options = new Answer<>();
        cache.getWithdrawalOptions(saved, options);
        // The last option is taken as the largest, which a new account's balance cannot cover, so
        // the server refuses it with 400.
        WithdrawalOption largest = options.await().value.get(options.value.size() - 1);

        Answer<WithdrawalOption> refused = new Answer<>();
        cache.requestWithdrawal(saved, largest, refused);
        assertEquals("Insufficient balance for this withdrawal", refused.await().message);
        assertEquals(400, refused.code);

        Answer<ClaimResult> unknownCard = new Answer<>();
        // An unknown card id gives 404, with the server's detail text as the message.
        cache.revealScratchCard("no-such-card", "0", unknownCard);
        assertEquals("Unknown scratch card", unknownCard.await().message);
        assertEquals(404, unknownCard.code);

        // With the server stopped there is no HTTP response, so the callback receives a null value
        // and code 0.
        TestBackend.whileStopped(() -> {
            Answer<ScratchCard> unreachable = new Answer<>();
            cache.loadScratchCard("austin_scratcher", unreachable);
            assertNull(unreachable.await().value);
            assertEquals(0, unreachable.code);
        });
    }
}
