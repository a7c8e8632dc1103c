/*
 * Runs one ad at a time through an ordered list of ad networks, falling through to the next
 * network when one is missing, cannot play, or fails. init reads the network order for the
 * waterfall mode from the app data cache and builds a handler per known type. startWaterfall then
 * walks that list from the start through tryNextNetwork and tryShowNetwork. Handlers report back
 * through the WaterfallEventListener callbacks, which update metrics and either end the run with
 * onDisplayResult or, after a Handler-posted backoff, resume at the following network.
 * tryNextNetwork does nothing once adRequested is false.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InterstitialAdWaterfall implements WaterfallEventListener {

    /**
     * Static, so one 35-second timer is shared by every waterfall instance. isTimedOut reads it,
     * and init, startWaterfall, tryNetwork and each playback event call start() on it.
     */
    private static IntervalTimer waterfallTimer = new IntervalTimer("frozenWaterfallTimer", 35, TimeUnit.SECONDS);

    /**
     * Network type strings in try order, set by init. tryNextNetwork indexes into it, so init must
     * run before a waterfall starts; startWaterfall enforces this through initialized.
     */
    private List<String> networkOrder;
    private WaterfallMode waterfallMode;
    private DisplayMode displayMode;

    // video providers
    private TremorVideoWrapper tremorNetwork;
    /**
     * Each handler field is created lazily by initNetwork and nulled by cleanup. A null field
     * makes tryNetwork rebuild it and skip that network for the current pass.
     */
    private AdColonyWrapper adColonyNetwork;
    private AerServWrapper aerServNetwork;
    private SpotXWrapper spotxNetwork;
    private YuMeAdWrapper yumeNetwork;

    /**
     * Set only in Preroll mode; cleanup stops it and drops the reference.
     */
    private ActivityMonitor monitor;

    /**
     * Set by init and cleared by cleanup; while it is false, startWaterfall reports failure at
     * once.
     */
    private boolean initialized = false;
    /**
     * True from startWaterfall until a run reports its result. While it is false, tryNextNetwork
     * returns at once, so a failure backoff that fires after the run ended does nothing.
     */
    private boolean adRequested = false;

    private AppDataCache dataCache;
    private LinearLayout bannerContainer;
    private final DisplayContentListener displayListener;
    /**
     * Weak, so the waterfall does not keep the activity alive; get() may return null once the
     * activity is collected.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * The handler most recently given play(); cancelCurrent stops it.
     */
    private NetworkAdHandler currentNetwork;
    /**
     * Stamped when startWaterfall begins a run, not when each network starts; onAdFinished
     * measures play length from it.
     */
    private Date lastStartTime;


    public enum WaterfallMode {
        Preroll,
        VideoAndStatic,
        StaticInterstitial,
        Rewarded
    }

    /**
     * CloseOnFinish makes scheduleBackoff post with no delay; None waits 2500 ms.
     */
    public enum DisplayMode {
        None,
        CloseOnFinish
    }


    public InterstitialAdWaterfall(Activity activity,
                                   LinearLayout bannerContainer,
                                   DisplayContentListener listener,
                                   WaterfallMode waterfallMode) {
        super();
        WindfallLog.logDebug("Creating InterstitialAdWaterfall");
        activityRef = new WeakReference<>(activity);

        this.displayListener = listener;
        this.waterfallMode = waterfallMode;
        this.bannerContainer = bannerContainer;

        // Both checks run before the Preroll monitor is set up, so a rejected construction starts
        // nothing.
        if (this.waterfallMode == null) {
            throw new IllegalArgumentException("WaterfallMode must not be null");
        }

        if (this.displayListener == null) {
            throw new IllegalArgumentException("DisplayContentListener must not be null");
        }

        if (this.waterfallMode.equals(WaterfallMode.Preroll)) {
            WindfallLog.logDebug("InterstitialAdWaterfall - setup waterfall monitor");
            monitor = new ActivityMonitor(new FrozenAdMonitor(activity));
            // Stopped first, so startMonitoring always begins from a stopped monitor.
            monitor.stopMonitoring();
            monitor.startMonitoring(60, 1, TimeUnit.SECONDS);
        }

        dataCache = AppDataCache.getInstance();

        initialized = false;
        adRequested = false;
    }


    /**
     * Builds handlers in list order and reports readiness synchronously on the calling thread;
     * ready may be null. A repeated call keeps any handler that already exists, because
     * initNetwork builds only null fields.
     */
    public void init(Listener<Boolean> ready) {
        waterfallTimer.start();

        networkOrder = AppDataCache.getInstance().getAdUnitIds(waterfallMode);

        for(String type : networkOrder) {
            initNetwork(type);
        }

        initialized = true;

        WindfallLog.logDebug("InterstitialAdWaterfall - init complete");

        if (ready != null) {
            ready.onValue(true);
        }
    }

    /**
     * A controller is created on every call, even when the type is unknown or its handler already
     * exists. Unknown types match no case and build nothing. Each handler gets the activity, the
     * controller, this waterfall as its event listener, and the placement kind from getAdType.
     */
    private void initNetwork(String type) {

        AdNetworkController controller =
                RequestStrategyFactory
                        .getInstance()
                        .createStrategy(type, getAdType());

        switch (type) {
            case "Tremor":
                if (tremorNetwork == null) {
                    tremorNetwork = new TremorVideoWrapper(activityRef.get(), controller, this, getAdType());
                    tremorNetwork.init();
                }
            break;

            case "YuMe":
                if (yumeNetwork == null) {
                    // This type is built through a static createInstance and read back with
                    // getInstance. When a banner container is given, it is attached before init.
                    YuMeAdWrapper.createInstance(activityRef.get(), controller, this, getAdType());
                    yumeNetwork = YuMeAdWrapper.getInstance();
                    if (bannerContainer != null) {
                        yumeNetwork.attachTo(bannerContainer);
                    }

                    yumeNetwork.init();
                }
                break;

            case "AerServ":
                // Built only when the wrapper's static isSupported() passes; otherwise the field
                // stays null and each try goes through tryNetwork's rebuild path.
                if (AerServWrapper.isSupported() && aerServNetwork == null) {
                    aerServNetwork = new AerServWrapper(activityRef.get(), controller, this, getAdType());
                    aerServNetwork.init();
                }
            break;

            case "SpotX":
                if (spotxNetwork == null) {
                    spotxNetwork = new SpotXWrapper(activityRef.get(), controller, this, getAdType());
                    spotxNetwork.init();
                }
            break;

            case "AdColony3":
                if (adColonyNetwork == null) {
                    adColonyNetwork = new AdColonyWrapper(activityRef.get(), controller, this, getAdType());
                    adColonyNetwork.init();
                }
            break;
        }
    }

    public void startWaterfall(DisplayMode style) {
        // The mode is stored before the check so that the failure callback carries the requested
        // mode. For example, before init, or with another activity class in front, the listener
        // gets onDisplayResult("none", false, style) and no network is tried.
        displayMode = style;
        adRequested = true;
        if (!initialized || !isActivityInForeground()) {
            WindfallLog.logDebug("InterstitialAdWaterfall - skip waterfall");
            adRequested = false;
            displayListener.onDisplayResult("none", false, displayMode);
            return;
        }

        WindfallLog.logDebug("InterstitialAdWaterfall - startAdWaterfall");
        waterfallTimer.start();
        AdNetworkMetrics.getInstance().recordVideoAttempt();
        lastStartTime = new Date();
        // An empty type makes tryNextNetwork start at index 0.
        this.tryNextNetwork("");
    }

    /**
     * Finds the entry after type and tries it, recursing while networks decline, so one call can
     * walk the whole list. Example with order [x, y, z]: "" tries x. If x declines,
     * tryNextNetwork("x") tries y at index 1. Once z declines, nextIndex is 3, beyond the last
     * index 2, so the run ends with onDisplayResult("none", false, mode).
     */
    private void tryNextNetwork(String type) {
        if (!adRequested) {
            return;
        }

        int nextIndex = 0;

        if (type != null && !type.isEmpty()) {
            // A type missing from the list makes indexOf return -1, so the search starts again at
            // index 0.
            int typeIndex = networkOrder.indexOf(type);
            nextIndex = typeIndex + 1;
        }

        if (nextIndex > networkOrder.size() - 1) {

            WindfallLog.logDebug("InterstitialAdWaterfall - failed to play an ad");
            adRequested = false;
            displayListener.onDisplayResult("none", false, displayMode);
            return;
        }

        String nextType = networkOrder.get(nextIndex);
        WindfallLog.logDebug(String.format("InterstitialAdWaterfall - tryShowingNextAdStringFromProvider(%1$s:%2$d) ie (%3$s)", type, nextIndex, nextType));

        if (!tryShowNetwork(nextType)) {
            this.tryNextNetwork(nextType);
        }
    }

    /**
     * True while any activity of the app is resumed.
     */
    public static boolean isAppInForeground() {
        return CurrentActivityFinder.getCurrentActivity() != null;
    }

    /**
     * Static and based on the shared timer, so it answers for whichever waterfall last called
     * start() on it.
     */
    public static boolean isTimedOut() {
        return waterfallTimer.isElapsed();
    }


    /**
     * Maps a type string to its handler field. An unlisted type is only logged and counts as a
     * decline, so tryNextNetwork moves past it. Synchronized on this, like isActivityInForeground,
     * which tryNetwork calls while the lock is held; Java locks are reentrant, so this does not
     * block.
     */
    private synchronized boolean tryShowNetwork(String type) {
        boolean success = false;
        switch (type) {
            case "Tremor":
                success = tryNetwork(tremorNetwork, "Tremor");
            break;

            case "YuMe":
                success = tryNetwork(yumeNetwork, "YuMe");
            break;

            case "AerServ":
                success = tryNetwork(aerServNetwork, "AerServ");
                break;

            case "SpotX":
                success = tryNetwork(spotxNetwork, "SpotX");
                break;

            case "AdColony3":
                success = tryNetwork(adColonyNetwork, "AdColony3");
                break;

            default:
                WindfallLog.logError("InterstitialAdWaterfall - Network does not exist yet. " + type);
                break;
        }

        return success;
    }

    public void cancelCurrent() {

        // Does nothing until some handler has been given play().
        if (currentNetwork != null) {
            currentNetwork.stop();
        }
    }

    /**
     * Saves metrics, stops the Preroll monitor, clears pending backoffs and releases every
     * handler. Afterwards startWaterfall reports failure until init runs again and rebuilds the
     * handlers.
     */
    public void cleanup() {

        AdNetworkMetrics.getInstance().saveMetrics(null);

        if (monitor != null) {
            monitor.stopMonitoring();
            monitor = null;
        }

        // Cleared first, so a startWaterfall call from here on fails fast instead of trying
        // networks.
        initialized = false;
        // A pending backoff would go on to networks that are released below.
        handler.removeCallbacksAndMessages(null);

        releaseNetwork(yumeNetwork);
        yumeNetwork = null;

        releaseNetwork(aerServNetwork);
        aerServNetwork = null;

        releaseNetwork(spotxNetwork);
        spotxNetwork = null;

        releaseNetwork(adColonyNetwork);
        adColonyNetwork = null;

        releaseNetwork(tremorNetwork);
        tremorNetwork = null;
    }

    private void releaseNetwork(NetworkAdHandler network) {
        if (network != null) {
            network.release();
        }
    }


    /**
     * Returns true only after handing the ad to a handler that can play while the own activity is
     * in front. A false result makes the caller move on to the next network.
     */
    private boolean tryNetwork(NetworkAdHandler network, String type) {
        waterfallTimer.start();
        boolean success = false;
        if (network == null) {
            WindfallLog.logError("InterstitialAdWaterfall - tryNetwork: null interface for provider: "
                    + type + ". Re-initilizing provider interface but shouldn't need to do this.");

            // The rebuilt handler is not tried now; it first becomes available on a later pass.
            initNetwork(type); //Rebuild this provider
            return false;
        }

        if (!network.canPlay() || !isActivityInForeground()) {
            WindfallLog.logDebug("InterstitialAdWaterfall - No ad available/unable to play ad for network: " + network.getNetworkName());
            return false;
        }

        // Recorded so cancelCurrent can stop this handler.
        currentNetwork = network;
        network.play(this.displayMode);
        success = true;

        return success;
    }

    /**
     * Compares class names rather than instances, so a different instance of the same activity
     * class in front still counts as foreground. A null current activity gives false.
     */
    private synchronized boolean isActivityInForeground() {
        Activity currentActivity = CurrentActivityFinder.getCurrentActivity();
        Activity ownActivity = activityRef != null ? activityRef.get() : null;
        boolean result = false;

        // An own activity that was already collected is not in front.
        if (currentActivity != null && ownActivity != null) {
            // Holds the class name of this waterfall's own activity, which is compared below with
            // the front activity's class name.
            String currentActivityName = ownActivity.getClass().getName();
            WindfallLog.logDebug("InterstitialAdWaterfall - isActivityInForeground - activity.getClass().getName(): " + currentActivity.getClass().getName());
            WindfallLog.logDebug("InterstitialAdWaterfall - isActivityInForeground - currentActivityName: " + currentActivityName);

            if (currentActivity.getClass().getName().equals(currentActivityName)) {
                result = true;
            }
        }

        WindfallLog.logDebug("InterstitialAdWaterfall - isActivityInForeground: " + result);
        return result;
    }

    //Ad Network Events
    // AdNetwork playback events
    @Override
    public void onAdStarted(String type) {
        // Start of playback only logs, shows a toast, starts the timer and passes a message to the
        // listener; the waterfall state is unchanged.
        String message = "onAdStarted: " + type;
        WindfallLog.logInfo(message);
        WindfallLog.showToast(activityRef.get(), message);
        waterfallTimer.start();
        displayListener.onDisplayMessage("Started playing ad for network: " + type);
    }

    @Override
    public void onAdProgress(String type, int progress) {
        WindfallLog.logInfo("InterstitialAdWaterfall - watching network(" + type + ") " + progress + "% complete.");
        waterfallTimer.start();
    }

    /**
     * Counts a success and tells the listener that display is complete. It then decides from the
     * time since startWaterfall: 10 or more whole seconds ends the run as a success after the
     * backoff, and less moves straight to the next network. Example: 12.7 s gives diff 12700 ms
     * and diffSeconds 12, a success; 9.9 s gives 9, so the next network is tried at once.
     */
    @Override
    public void onAdFinished(String type) {
        String message = "onAdFinished: " + type;
        waterfallTimer.start();
        WindfallLog.logInfo(message);
        WindfallLog.showToast(activityRef.get(), message);

        AdNetworkMetrics.getInstance().recordVideoSuccess();
        AdNetworkMetrics.getInstance().recordPlaySuccess(type);

        displayListener.onDisplayComplete(displayMode);

        //check to see if played long enough
        Date currentTime = new Date();
        long diff = currentTime.getTime() - lastStartTime.getTime();
        long diffSeconds = diff / 1000;

        if (diffSeconds >= 10) {
            // ad finished successfully
            scheduleBackoff(type, true);
        } else {
            // schedule next network
            tryNextNetwork(type);
        }
    }

    @Override
    public void onAdFailure(String type) {
        // A failed play goes to the backoff with success false, which then tries the network after
        // this one.
        String message = "onAdFailure: " + type;
        waterfallTimer.start();
        WindfallLog.logInfo(message);
        WindfallLog.showToast(activityRef.get(), message);

        AdNetworkMetrics.getInstance().recordPlayFailure(type);

        displayListener.onDisplayComplete(displayMode);
        scheduleBackoff(type, false);
    }


    // AdNetwork load events
    @Override
    public void onLoadingAd(String type) {
        // Load events only update metrics and logs. They never advance or end the waterfall, which
        // moves only from startWaterfall, declines, onAdFinished and the backoff.
        WindfallLog.logDebug("onLoadingAd: " + type);
        AdNetworkMetrics.getInstance().recordRequest(type);
    }

    @Override
    public void onLoadAdFinished(String type) {
        WindfallLog.showToast(activityRef.get(), "onLoadAdFinished: " + type);
        AdNetworkMetrics.getInstance().recordRequestSuccess(type);
    }

    @Override
    public void onLoadAdFailure(String type) {
        String message = "onLoadAdFailure: " + type;
        WindfallLog.logDebug(message);
        WindfallLog.showToast(activityRef.get(), message);
        AdNetworkMetrics.getInstance().recordRequestFailure(type);
    }

    @Override
    public void onLoadSkipped(String type) {
        WindfallLog.logDebug("onLoadSkipped: " + type);
        AdNetworkMetrics.getInstance().recordRequestSkipped(type);
    }

    // reports the result, or continues the waterfall, after a delay that depends on the display mode
    private void scheduleBackoff(final String type, final Boolean success) {

        // On success the runnable ends the run and reports the network type as the result; on
        // failure it resumes the waterfall after that type. Both paths run on the handler's looper
        // thread, and cleanup removes any that are still pending.
        Runnable notificationRunnable = new Runnable() {
            @Override
            public void run() {
                WindfallLog.logDebug("InterstitialAdWaterfall - networkBackoffTimer fired. " + type);
                if (success) {
                    WindfallLog.logDebug("InterstitialAdWaterfall - networkBackoffTimer: ad finished successfully.");
                    adRequested = false;
                    displayListener.onDisplayResult(type, true, displayMode);
                } else {
                    WindfallLog.logDebug("InterstitialAdWaterfall - networkBackoffTimer: ad failed, continue ad network waterfall.");
                    tryNextNetwork(type);
                }
            }
        };

        if (displayMode.equals(DisplayMode.CloseOnFinish)) {
            //dont delay
            handler.postDelayed(notificationRunnable, 0);
        } else {
            // Example: in None mode a failed network waits 2500 ms before the next one is tried.
            handler.postDelayed(notificationRunnable, 2500);
        }
    }

    /**
     * Created at construction, so it posts to the looper of the constructing thread. new Handler()
     * throws on a thread without a looper, so the waterfall must be built on a looper thread,
     * normally the main thread.
     */
    final Handler handler = new Handler();

    /**
     * Maps the waterfall mode to the placement kind given to every handler and strategy;
     * VideoAndStatic maps to ScratchCard. Every constant is covered and the mode is non-null, so
     * the null default is not returned.
     */
    private AdNetwork.AdPlacementKind getAdType() {

        AdNetwork.AdPlacementKind adType = null;

        switch (waterfallMode) {

            case Preroll:
                adType = AdNetwork.AdPlacementKind.Preroll;
                break;

            case Rewarded:
                adType = AdNetwork.AdPlacementKind.Rewarded;
                break;

            case VideoAndStatic:
                adType = AdNetwork.AdPlacementKind.ScratchCard;
                break;

            case StaticInterstitial:
                adType =  AdNetwork.AdPlacementKind.StaticInterstitial;
                break;

            default:
                break;
        }

        return adType;
    }
}
