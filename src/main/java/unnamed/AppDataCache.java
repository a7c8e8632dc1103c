/*
 * Keeps one app-wide, in-memory copy of the user, balance, games, payment methods, ad
 * configuration, watched-video records and trending GIFs, backed by SharedPrefsStore and refreshed
 * through UserService and GifLoader callbacks. The constructor first loads whatever was persisted,
 * so getters can answer before any network reply, and then starts the ad-config and payment-method
 * setup. Refresh methods replace a field, persist it, and then notify the caller's Listener;
 * balance and login changes also go out as local broadcasts. Ad lookups go through indexes rebuilt
 * from each config, and payment methods are edited through a by-kind map that must exist before
 * any update.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.pellavia.app.WindfallApplication;
import com.pellavia.app.models.BaseTask;
import com.pellavia.app.models.FeaturedTileTask;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.Reward;
import com.pellavia.app.models.ScratchCard;
import com.pellavia.app.models.User;
import com.pellavia.app.models.Withdrawal;
import com.pellavia.app.models.WithdrawalOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AppDataCache {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed cache.
     */
    private static volatile AppDataCache instance;

    /**
     * Started by every loadAdConfig call; getAdUnit checks it to decide when a background reload
     * is due.
     */
    private IntervalTimer adConfigThrottle = new IntervalTimer("load ad config", 6, TimeUnit.HOURS);
    private List<AdNetwork> adUnits;
    private List<GifImage> gifs;
    /**
     * SystemClock.elapsedRealtime() in milliseconds at the last GIF fetch; 0 until cacheGifs runs,
     * and only read together with a non-null gifs list.
     */
    private long gifsLoadedAt;
    private GamesResponse games;
    private User user;
    private TotalAmount balance;
    /**
     * Keyed by the lowercased offerwall name, so lookups in getCachedRecord must lowercase too.
     */
    private HashMap<String, WatchedVideo> cachedRecords;
    /**
     * Placement name to an ordered list of ad unit ids; the code reads the "PreRoll",
     * "StaticInterstitial" and "RewardedVideo" entries.
     */
    private HashMap<String, List<String>> adUnitIdsByPlacement;
    private HashMap<String, Integer> adCreditsByPlacement;
    /**
     * Keyed by the uppercased "name_kind" string built in indexAdUnits; null until the first
     * config is applied.
     */
    private HashMap<String, AdNetwork> adUnitsByKey;
    private AdNetworkConfig adConfig;
    private ArrayList<BaseTask> rewardTasks;
    private ArrayList<BaseTask> offerTasks;
    /**
     * Package-private, unlike the other fields; it is replaced wholesale rather than edited in
     * place, by seeding and by each rebuild from paymentMethodsByKind.
     */
    List<PaymentMethod> paymentMethods;
    /**
     * Index used for updates and copies; it must be rebuilt whenever paymentMethods is seeded.
     */
    private Map<String, PaymentMethod> paymentMethodsByKind;

    /**
     * Order matters here: the persisted ad config is applied before the network reload, so
     * getAdUnit can answer at once. ensurePaymentMethods runs last, so paymentMethodsByKind exists
     * before any updateCachedPaymentMethod call.
     */
    private AppDataCache() {
        adUnits = new ArrayList<>();
        gifsLoadedAt = 0;
        games = SharedPrefsStore.getGames(WindfallApplication.getInstance().getApplicationContext());
        user = SharedPrefsStore.getCurrentUser(WindfallApplication.getInstance().getApplicationContext());
        balance = SharedPrefsStore.getCurrentBalance(WindfallApplication.getInstance().getApplicationContext());
        cachedRecords = SharedPrefsStore.getWatchedPlaylistItems(WindfallApplication.getInstance().getApplicationContext());
        paymentMethods = SharedPrefsStore.getPaymentMethods(WindfallApplication.getInstance().getApplicationContext());
        adConfig = SharedPrefsStore.getAdConfiguration(WindfallApplication.getInstance().getApplicationContext());

        // Nothing has been saved on first launch, so the ad indexes stay null until the network
        // load succeeds.
        if (adConfig != null) {
            applyAdConfig(adConfig);
        }

        // Always fires a network request, even when a cached config was just applied, and restarts
        // the six-hour throttle.
        loadAdConfig(null);
        ensurePaymentMethods();
    }

    /**
     * Lazy, thread-safe singleton: the unsynchronized check keeps later calls lock-free, and the
     * second check inside the lock stops two racing threads from each building an instance.
     */
    public static AppDataCache getInstance() {
        if (instance == null) {
            synchronized (AppDataCache.class) {
                if (instance == null) {
                    instance = new AppDataCache();
                }
            }
        }

        return instance;
    }

    /**
     * A successful null response is ignored: the cache is left alone and the listener hears
     * nothing. A non-null response replaces and persists the games before the listener is told.
     * The listener may be null.
     */
    public void refreshGames(final Listener<GamesResponse> listener) {
        UserService.getGames(new Listener<GamesResponse>() {
            @Override
            public void onValue(GamesResponse value) {
                if (value != null) {
                    WindfallLog.logDebug("Updated cached games");
                    games = value;
                    SharedPrefsStore.saveGames(WindfallApplication.getInstance().getApplicationContext(), games);

                    if (listener != null) {
                        listener.onValue(value);
                    }
                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Failed to load games");
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * With no games loaded, it returns a new empty list each time, so adding to it does not change
     * the cache.
     */
    public List<BaseTask> getGameTasks() {
        if (games != null) {
            return games.getScratchCard();
        } else {
            return new ArrayList<>();
        }
    }

    public List<FeaturedTileTask> getFeaturedTiles() {
        if (games != null) {
            return games.getFeatured();
        } else {
            return new ArrayList<>();
        }

    }

    public List<BaseTask> getBaseGameTasks() {
        if (games != null) {
            return games.getScratchCard();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Passes straight through to UserService without caching the card.
     */
    public void loadScratchCard(String taskId, Listener<ScratchCard> callback) {
        UserService.getScratchCard(taskId, callback);
    }

    /**
     * The listener must be non-null, since both callbacks call it without a check. On success the
     * balance refresh is only started, so the new total may arrive after the listener runs.
     */
    public void revealScratchCard(String cardId, String tileId, final Listener<ClaimResult> listener) {

        Listener<ClaimResult> callback = new Listener<ClaimResult>() {
            @Override
            public void onValue(ClaimResult claimResult) {
                // Starts an async fetch; a changed total is announced later through the balance
                // broadcast.
                refreshBalance();
                listener.onValue(claimResult);
            }

            @Override
            public void onEvent(String message, int code) {
                listener.onEvent(message, code);
            }
        };
        UserService.claimReward(cardId, tileId, callback);
    }

    /**
     * Needs both a cached user and a stored token; having only one still counts as logged out.
     */
    public boolean isLoggedIn() {
        AuthTokens session = TokenStore.loadTokens(WindfallApplication.getInstance());
        return user != null && session.getToken() != null;
    }

    /**
     * On success the user is stored, persisted and a login-status broadcast is sent, while the
     * listener is called only with errors. The balance request starts at once, in parallel,
     * without waiting for the user reply.
     */
    public void fetchUser(final Listener<User> listener) {

        UserService.getUser(new Listener<User>() {
            @Override
            public void onValue(User user) {
                AppDataCache.this.user = user;
                SharedPrefsStore.saveCurrentUser(WindfallApplication.getInstance().getApplicationContext(), user);
                broadcastLoginStatus();
            }

            @Override
            public void onEvent(String message, int code) {
                listener.onEvent(message, code);
            }
        });

        // Refresh the balance alongside the user
        refreshBalance();
    }

    /**
     * Clears the user and balance in memory and in SharedPreferences, wipes the tokens, and resets
     * payment methods to the defaults before telling receivers that login status changed.
     */
    public void logout() {
        user = null;
        balance = null;
        TokenStore.clearTokens(WindfallApplication.getInstance());
        SharedPrefsStore.saveCurrentUser(WindfallApplication.getInstance().getApplicationContext(), user);
        SharedPrefsStore.saveCurrentBalance(WindfallApplication.getInstance().getApplicationContext(), balance);
        // Also rebuilds paymentMethodsByKind, so later updates match against the default kinds.
        seedPaymentMethods();
        broadcastLoginStatus();
    }

    public User getUser() {
        return user;
    }

    /**
     * Unlike fetchUser, this sends no broadcast and calls the listener on success. A null value is
     * stored and persisted as is.
     */
    public void refreshUser(final Listener<User> listener) {
        UserService.getUser(new Listener<User>() {
            @Override
            public void onValue(User value) {
                WindfallLog.logDebug("Updated cached user");
                user = value;
                SharedPrefsStore.saveCurrentUser(WindfallApplication.getInstance().getApplicationContext(), user);
                if (listener != null) {
                    listener.onValue(user);
                }
            }

            @Override
            public void onEvent(String message, int code) {
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * The User returned by the update call is thrown away; refreshUser fetches the user again, and
     * that fresh copy reaches the listener.
     */
    public void updateUser(UUID userId, ProfileUpdateRequest request, final Listener<User> listener) {
        UserService.updateUser(userId, request, new Listener<User>() {
            @Override
            public void onValue(User value) {
                AppDataCache.this.refreshUser(listener);
            }

            @Override
            public void onEvent(String message, int code) {
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * Each returned method replaces the cached one of the same kind, and a kind not yet indexed is
     * dropped. A null or empty reply changes nothing and does not call the listener.
     */
    public void refreshPaymentMethods(final Listener<List<PaymentMethod>> listener) {

        UserService.getPaymentMethods(new Listener<List<PaymentMethod>>() {
            @Override
            public void onValue(List<PaymentMethod> value) {
                if (value != null && !value.isEmpty()) {
                    WindfallLog.logDebug("Updated cached payment methods");

                    for (PaymentMethod method : value) {
                        updateCachedPaymentMethod(method);
                    }

                    // Built from HashMap values, so the list order is not guaranteed to match the
                    // server or the seeded order.
                    paymentMethods = new ArrayList<>(paymentMethodsByKind.values());
                    SharedPrefsStore.savePaymentMethods(WindfallApplication.getInstance().getApplicationContext(), paymentMethods);

                    if (listener != null) {
                        listener.onValue(paymentMethods);
                    }
                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Failed to load payment methods");
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * The server's returned method, not the argument, is what gets merged. That merge only
     * replaces an existing kind, so the listener can receive a method that the cached list does
     * not contain.
     */
    public void addPaymentMethod(final PaymentMethod method, final Listener<PaymentMethod> listener) {
        UserService.addPaymentMethod(method, new Listener<PaymentMethod>() {
            @Override
            public void onValue(PaymentMethod value) {

                if (value != null) {
                    WindfallLog.logDebug("Add new payment method to cached payment methods");
                    updateCachedPaymentMethod(value);

                    // Rebuild the in-memory list from the indexed methods
                    paymentMethods = new ArrayList<>(paymentMethodsByKind.values());
                    SharedPrefsStore.savePaymentMethods(WindfallApplication.getInstance().getApplicationContext(), paymentMethods);

                    if (listener != null) {
                        listener.onValue(value);
                    }

                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Failed to add payment method");
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * Same merge, persist and notify sequence as addPaymentMethod, applied to the server's copy of
     * the edited method.
     */
    public void updatePaymentMethod(final PaymentMethod method, final Listener<PaymentMethod> listener)
    {
        UserService.updatePaymentMethod(method, new Listener<PaymentMethod>() {
            @Override
            public void onValue(PaymentMethod value) {
                if (value != null) {
                    WindfallLog.logDebug("Save updated payment method to cache");
                    updateCachedPaymentMethod(value);

                    // Rebuild the in-memory list from the indexed methods
                    paymentMethods = new ArrayList<>(paymentMethodsByKind.values());
                    SharedPrefsStore.savePaymentMethods(WindfallApplication.getInstance().getApplicationContext(), paymentMethods);

                    if (listener != null) {
                        listener.onValue(value);
                    }

                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Failed to update payment method");
                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        });
    }

    /**
     * Not cached; each call goes to the server.
     */
    public void getWithdrawalOptions(PaymentMethod method, Listener<List<WithdrawalOption>> callback) {
        UserService.getWithdrawalOptions(method, callback);
    }

    /**
     * The listener must be non-null. A successful withdrawal starts a balance refresh, since the
     * server total is expected to move.
     */
    public void requestWithdrawal(PaymentMethod method, WithdrawalOption option, final Listener<WithdrawalOption> listener) {
        UserService.submitWithdrawal(method, option, new Listener<WithdrawalOption>() {
            @Override
            public void onValue(WithdrawalOption result) {
                refreshBalance();
                listener.onValue(result);
            }

            @Override
            public void onEvent(String message, int code) {
                listener.onEvent(message, code);
            }
        });
    }

    /**
     * Paged pass-through: limit is the page size and offset the number of records skipped.
     */
    public void getWithdrawals(int limit, int offset, Listener<List<Withdrawal>> listener) {
        UserService.getWithdrawalHistory(limit, offset, listener);
    }

    /**
     * Reports 0 both when logged out and before any balance has been loaded.
     */
    public double getBalance() {
        return (balance == null) ? 0 : balance.getTotal();
    }

    /**
     * Saves and broadcasts only when the total changes: cached 250.0 and server 250.0 does
     * nothing, while 250.0 to 300.0 persists and broadcasts. With no cached balance, the first
     * reply is always stored. Failures are only logged.
     */
    public void refreshBalance() {
        UserService.getCredits(new Listener<TotalAmount>() {
            @Override
            public void onValue(TotalAmount value) {
                if (balance == null || balance.getTotal() != value.getTotal()) {
                    WindfallLog.logDebug("Updated cached balance");
                    balance = value;
                    SharedPrefsStore.saveCurrentBalance(WindfallApplication.getInstance().getApplicationContext(), balance);
                    broadcastBalanceChanged();
                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug(String.format("Failed to pull updated balance. %s (%d)", message, code));
            }
        });
    }

    /**
     * The key is lowercased, as cacheRecord stores it.
     */
    public WatchedVideo getCachedRecord(String provider) {
        if (cachedRecords != null) {
            return cachedRecords.get(provider.toLowerCase());
        } else {
            return null;
        }
    }

    /**
     * A record with the same lowercased offerwall name replaces the earlier one. The whole map is
     * written to SharedPreferences on every call.
     */
    public void cacheRecord(WatchedVideo record) {
        if (cachedRecords == null) {
            cachedRecords = new HashMap<>();
        }

        cachedRecords.put(record.getOfferwallName().toLowerCase(), record);

        // save cached video history to shared preferences
        SharedPrefsStore.saveWatchedPlaylistItems(WindfallApplication.getInstance().getApplicationContext(), cachedRecords);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process get it.
     */
    private void broadcastLoginStatus() {
        Intent intent = new Intent("com.windfall.LOGIN_STATUS_CHANGED");
        LocalBroadcastManager.getInstance(WindfallApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    private void broadcastBalanceChanged() {

        Intent intent = new Intent("com.windfall.BALANCE_CHANGED");
        LocalBroadcastManager.getInstance(WindfallApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Returns 0 before any config is applied, and for a placement missing from the payout map.
     */
    public Integer getAdCredits(String offerwall) {
        if (adCreditsByPlacement == null || adCreditsByPlacement.get(offerwall) == null) {
            return 0;
        } else {
            return adCreditsByPlacement.get(offerwall);
        }
    }

    /**
     * Merges the placement lists for the mode and removes repeats, keeping first-seen order. With
     * PreRoll [a, b] and StaticInterstitial [b, c], VideoAndStatic gives [a, b, c].
     */
    public List<String> getAdUnitIds(InterstitialAdWaterfall.WaterfallMode type) {
        List<String> networkIds = new ArrayList<>();

        // build the overall network list based on type
        ArrayList<String> unitIds = new ArrayList<>();
        switch (type) {
            case Rewarded:
                unitIds = getRewardedIds();
                break;
            case VideoAndStatic:
                unitIds = getVideoAndStaticIds();
                break;
            case Preroll:
                unitIds = getPrerollIds();
                break;
        }

        for (String id : unitIds) {
            if (!networkIds.contains(id)) {
                networkIds.add(id);
            }
        }

        return networkIds;
    }

    /**
     * Copies the list, so callers cannot change the config's own list; before any config it
     * returns an empty list.
     */
    private ArrayList<String> getPrerollIds() {
        ArrayList<String> unitIds = new ArrayList<>();

        if (adUnitIdsByPlacement == null) {
            return unitIds;
        }

        return new ArrayList<>(adUnitIdsByPlacement.get("PreRoll"));
    }

    /**
     * Pre-roll ids come first, so they lead the merged list.
     */
    private ArrayList<String> getVideoAndStaticIds() {
        ArrayList<String> unitIds = new ArrayList<>();

        if (adUnitIdsByPlacement == null) {
            return unitIds;
        }

        ArrayList<String> videoIds = new ArrayList<>(adUnitIdsByPlacement.get("PreRoll"));
        videoIds.addAll(adUnitIdsByPlacement.get("StaticInterstitial"));
        return videoIds;
    }

    private ArrayList<String> getRewardedIds() {
        ArrayList<String> unitIds = new ArrayList<>();

        if (adUnitIdsByPlacement == null) {
            return unitIds;
        }

        return new ArrayList<>(adUnitIdsByPlacement.get("RewardedVideo"));
    }

    /**
     * Only persists the payload; no network call is made.
     */
    public void saveSettings(MetricsPayload payload) {
        SharedPrefsStore.saveLastNetworkMetricsSent(WindfallApplication.getInstance().getApplicationContext(), payload);
    }

    /**
     * A successful reply with a null config is reported to the listener as an error with code 400.
     * On a network error the message is replaced by a fixed text, but the original code is kept.
     */
    public void loadAdConfig(final Listener<AdNetworkConfig> listener) {

        // Restart the timer; getAdUnit reloads the config once it has elapsed (6 hours)
        adConfigThrottle.start();
        UserService.getAdConfiguration(new Listener<AdNetworkConfig>() {
            @Override
            public void onValue(AdNetworkConfig config) {
                if (config != null) {
                    WindfallLog.logDebug("Successfully loaded ad configuration");
                    adConfig = config;
                    applyAdConfig(adConfig);
                    SharedPrefsStore.saveAdConfiguration(WindfallApplication.getInstance().getApplicationContext(), config);

                    if (listener != null) {
                        listener.onValue(config);
                    }
                } else {
                    WindfallLog.logDebug("Failed to load ad configuration");
                    if (listener != null) {
                        listener.onEvent("Failed to load ad configuration", 400);
                    }
                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Failed to load ad configuration");
                if (listener != null) {
                    listener.onEvent("Failed to load ad configuration", code);
                }
            }
        });
    }

    /**
     * Replaces all three ad maps together and rebuilds the unit index, so lookups always match a
     * single config.
     */
    private void applyAdConfig(final AdNetworkConfig config) {
        adUnitIdsByPlacement = config.getAdNetworkOrder();
        adUnits = config.getNetworks();
        adCreditsByPlacement = config.getVideoPayouts();
        indexAdUnits(adUnits);
    }

    /**
     * Uppercases the key so lookups ignore case: a unit with name "net" and kind "k" is stored as
     * "NET_K". A later unit with the same key overwrites the earlier one.
     */
    private void indexAdUnits(List<AdNetwork> units) {
        adUnitsByKey = new HashMap<>();
        for (AdNetwork unit : units) {
            String key = (unit.getName() + "_" + unit.getPlacementKind()).toUpperCase();
            adUnitsByKey.put(key, unit);
        }
    }

    /**
     * The reload started here is asynchronous, so this call still answers from the current index.
     * The key uses AdNetwork.toKindCode, which must produce the same text as getPlacementKind for
     * a match.
     */
    public AdNetwork getAdUnit(String network, AdNetwork.AdPlacementKind placement) {

        if (adConfigThrottle.isElapsed()) {
            loadAdConfig(null);
        }

        if (adUnitsByKey != null) {
            String key = (network + "_" + AdNetwork.toKindCode(placement)).toUpperCase();
            return adUnitsByKey.get(key);
        } else {
            return null;
        }
    }

    /**
     * The listener always gets true on success, whatever Boolean the server returned.
     */
    public void saveVideoCompletion(VideoCompletionEvent event, final Listener<Boolean> listener) {

        Listener<Boolean> callback = new Listener<Boolean>() {
            @Override
            public void onValue(Boolean obj) {
                WindfallLog.logDebug("Video - Successfully saved video completion");

                if (listener != null) {
                    listener.onValue(true);
                }
            }

            @Override
            public void onEvent(String message, int code) {
                WindfallLog.logDebug("Video - Failed to save video completion. (" + code + ") reason: " + message);

                if (listener != null) {
                    listener.onEvent(message, code);
                }
            }
        };
        UserService.sendVideoCompletion(event, callback);
    }

    /**
     * GIFs are reused for up to 30 whole minutes, because the integer division drops seconds: 30
     * min 59 s gives 30 and uses the cache, while 31 min refetches. The listener must be non-null.
     * A failed fetch keeps the old list and its timestamp.
     */
    public void loadGifs(final Listener<List<GifImage>> listener) {
        if (gifs != null && ((SystemClock.elapsedRealtime() - gifsLoadedAt) / (1000 * 60)) <= 30) {

            listener.onValue(gifs);
        } else {

            GifLoader.loadTrendingGifs(new Listener<List<GifImage>>() {
                @Override
                public void onValue(List<GifImage> list) {
                    WindfallLog.logDebug("loaded some new gifs in the background");
                    cacheGifs(list);
                    listener.onValue(list);
                }

                @Override
                public void onEvent(String message, int code) {
                    WindfallLog.logError("Failed to load new gifs in the background");
                    listener.onEvent(message, code);
                }
            });
        }
    }

    private void cacheGifs(List<GifImage> list) {
        gifs = list;
        gifsLoadedAt = SystemClock.elapsedRealtime();
    }

    /**
     * Built once and then reused; both tasks share the same Reward instance.
     */
    public List<BaseTask> getRewardTasks() {
        if (rewardTasks == null) {
            rewardTasks = new ArrayList<>();
            Reward reward = new Reward("1", "chips", "Win +1,000 Chips", 7500.0);
            rewardTasks.add(new BaseTask("offerwall_trailers", "Video Chill", "+1,000 Chips", "", "", reward));
            rewardTasks.add(new BaseTask("offerwall_pearl", "Engaged Video", "+1,000 Chips", "", "", reward));

        }
        return rewardTasks;
    }

    /**
     * Built once, so the credit labels reflect the ad config loaded at the first call. Later
     * config changes do not update them. With 5 pre-roll credits the label is "(5 chips per
     * video)"; with 0 or no config it is empty.
     */
    public List<BaseTask> getOfferTasks() {
        if (offerTasks == null) {
            offerTasks = new ArrayList<>();

            Integer preRollCredits = getAdCredits("preroll");
            Integer videoCredits = getAdCredits("rewardedvideo");
            String preroll = (preRollCredits > 0) ? String.format("(%d chips per video)", preRollCredits) : "";
            String video = (videoCredits > 0) ? String.format("(%d chips per video)", videoCredits) : "";
            offerTasks.add(new BaseTask("offerwall_trailers", "Video Chill", preroll, "", "", null));
            offerTasks.add(new BaseTask("offerwall_pearl", "Engaged Video", video, "", "", null));
            offerTasks.add(new BaseTask("offerwall_silver", "Surveys", "(Coming soon)", "", "", null));
        }
        return offerTasks;
    }

    /**
     * Four default methods with kinds 0 to 3. They are persisted right away, and the by-kind index
     * is rebuilt so updates can match them.
     */
    private void seedPaymentMethods() {
        paymentMethods = new ArrayList<>();
        paymentMethods.add(new PaymentMethod("",0,"PayPal", "Paypal", "",""));
        paymentMethods.add(new PaymentMethod("",1,"Amazon","Amazon","",""));
        paymentMethods.add(new PaymentMethod("",2,"payment_apple","Apple","",""));
        paymentMethods.add(new PaymentMethod("",3,"payment_starbucks","Starbucks","",""));
        SharedPrefsStore.savePaymentMethods(WindfallApplication.getInstance().getApplicationContext(), paymentMethods);
        rebuildPaymentMethodMap();
    }

    /**
     * Persisted methods are kept when present. Either way the index is built, which
     * updateCachedPaymentMethod and copyPaymentMethod depend on.
     */
    private void ensurePaymentMethods() {
        if (paymentMethods == null || paymentMethods.isEmpty()) {
            seedPaymentMethods();
        }
        rebuildPaymentMethodMap();
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * When two methods share a kind, the first one in list order wins. A null list leaves an empty
     * map.
     */
    private Map<String,PaymentMethod> rebuildPaymentMethodMap() {

        // Index payment methods by kind, keeping the first method of each kind
        paymentMethodsByKind = new HashMap<>();

        if (paymentMethods != null) {
            for (PaymentMethod pm : paymentMethods) {
                if (!paymentMethodsByKind.containsKey(pm.getKind())) {
                    paymentMethodsByKind.put(pm.getKind(), pm);
                }
            }
        }

        return paymentMethodsByKind;
    }

    /**
     * Returns an independent copy, so edits made before updatePaymentMethod do not touch the
     * cached object. This relies on PaymentMethod being a type that Parcel.writeValue can write.
     * An unknown kind writes null and so returns null. The parcel is recycled after reading to
     * return it to the pool.
     */
    public PaymentMethod copyPaymentMethod(String kind) {

        PaymentMethod method = paymentMethodsByKind.get(kind);

        // deep-copy the cached method through a Parcel
        Parcel parcel = Parcel.obtain();
        parcel.writeValue(method);
        // Rewinds to the start so readValue reads the bytes just written.
        parcel.setDataPosition(0);
        PaymentMethod newMethod = (PaymentMethod) parcel.readValue(PaymentMethod.class.getClassLoader());
        parcel.recycle();

        return newMethod;
    }

    /**
     * A method whose kind is not already in paymentMethodsByKind is dropped. Since the refresh, add
     * and update paths rebuild paymentMethods from this map, a new kind never reaches the list or
     * SharedPreferences. The map must be built before any call, which the constructor does through
     * ensurePaymentMethods.
     */
    public void updateCachedPaymentMethod(PaymentMethod method) {

        // Only replace methods whose kind is already indexed
        PaymentMethod existing = paymentMethodsByKind.get(method.getKind());
        if (existing != null) {
            paymentMethodsByKind.put(method.getKind(), method);
        }
    }
}
