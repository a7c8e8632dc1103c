/*
 * Adapts the SpotX interstitial player to NetworkAdHandler. init creates the player and registers
 * this object as its observer. canPlay starts a load when no ad is held and none is loading, and
 * requestForPlayer builds the request from the channel id. Observer callbacks update the shared
 * adAvailable, loading and showing flags, forwarding load results to the AdNetworkController and
 * playback events to the WaterfallEventListener. play starts the loaded ad one at a time; showing
 * is cleared again by skip, close, error or group completion.
 */
package unnamed;

import android.app.Activity;

import com.brarevio.v4.SpotXAdPlayer;
import com.brarevio.v4.SpotXAdRequest;
import com.brarevio.v4.SpotXInterstitialAdPlayer;
import com.brarevio.v4.datamodel.SpotXAd;
import com.brarevio.v4.datamodel.SpotXAdGroup;

import java.lang.ref.WeakReference;

/**
 * Wraps the SpotX interstitial player. The player's callbacks arrive on its background thread and
 * are passed on to the state listener.
 */
public class SpotXWrapper implements SpotXAdPlayer.Observer, NetworkAdHandler {
    @Override
    public void onClick(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onClick");
    }

    /**
     * Reports the finish while showing is still set; showing itself is cleared only by
     * onGroupComplete, onSkip or onError.
     */
    @Override
    public void onComplete(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onComplete");
        if (showing) {
            stateListener.onAdFinished(getNetworkName());
        }
    }

    /**
     * A failure while showing ends the ad; otherwise the loaded ad is only dropped, so the next
     * canPlay loads another.
     */
    @Override
    public void onError(SpotXAd spotXAd, Exception e) {
        WindfallLog.logDebug(getNetworkName() + " - onError: " + e);
        adAvailable = false;
        if (showing) {
            showing = false;
            stateListener.onAdFailure(getNetworkName());
        }
    }

    /**
     * Ends the show and drops the ad, so the next canPlay call loads a new one.
     */
    @Override
    public void onGroupComplete(SpotXAdGroup spotXAdGroup) {
        WindfallLog.logDebug(getNetworkName() + " - onGroupComplete");
        adAvailable = false;
        showing = false;
    }

    @Override
    public void onGroupStart(SpotXAdGroup spotXAdGroup) {
        WindfallLog.logDebug(getNetworkName() + " - onGroupStart");
    }

    /**
     * Success needs both a non-null group and no exception, so a group that comes with an
     * exception still counts as a failure; loading is cleared either way.
     */
    @Override
    public void onLoadedAds(SpotXAdPlayer spotXAdPlayer, SpotXAdGroup spotXAdGroup, Exception e) {
        WindfallLog.logDebug(getNetworkName() + " - onLoadedAds: " + e);
        loading = false;
        if (spotXAdGroup != null && e == null) {
            adAvailable = true;
            requestStrategy.requestSucceeded();
            stateListener.onLoadAdFinished(getNetworkName());
        } else {
            adAvailable = false;
            requestStrategy.requestFailed();
            stateListener.onLoadAdFailure(getNetworkName());
        }
    }

    @Override
    public void onPause(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onPause");
    }

    @Override
    public void onPlay(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onPlay");
    }

    /**
     * A skipped or closed ad did not play through, so it counts as a failure.
     */
    @Override
    public void onSkip(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onSkip");
        if (showing) {
            showing = false;
            stateListener.onAdFailure(getNetworkName());
        }
    }

    /**
     * Reported whether or not showing is set.
     */
    @Override
    public void onStart(SpotXAd spotXAd) {
        WindfallLog.logDebug(getNetworkName() + " - onStart");
        stateListener.onAdStarted(getNetworkName());
    }

    /**
     * v is divided by duration and scaled to a truncated percent, so 7.5 of a 30 duration gives
     * 25. With a zero duration, the double division gives Infinity, cast to Integer.MAX_VALUE, or
     * NaN at v 0, cast to 0.
     */
    @Override
    public void onTimeUpdate(SpotXAd spotXAd, double v) {
        stateListener.onAdProgress(getNetworkName(), (int) (100 * v / spotXAd.duration));
    }

    @Override
    public void onUserClose(SpotXAd spotXAd) {
        onSkip(spotXAd);
    }

    /**
     * The request carries only the channel id.
     */
    @Override
    public SpotXAdRequest requestForPlayer(SpotXAdPlayer spotXAdPlayer) {
        SpotXAdRequest request = new SpotXAdRequest();
        request.channel = this.channelId;
        return request;
    }

    private final WeakReference<Activity> activityRef;

    private AdNetworkController requestStrategy;

    SpotXInterstitialAdPlayer player;
    /**
     * These three flags are written from the player's callbacks and read by callers of canPlay and
     * play, hence volatile.
     */
    private volatile boolean adAvailable = false;
    private volatile boolean loading = false;
    private volatile boolean showing = false;
    private boolean paused = false;
    private boolean closed = false;

    private final int retryCount = 1;
    private final int maxAttempts = 10;
    private WaterfallEventListener stateListener;

    private final String channelId;
    private final AdNetwork.AdPlacementKind adType;

    public SpotXWrapper(Activity myActivity,
                        AdNetworkController requestStrategy,
                        WaterfallEventListener stateListener,
                        AdNetwork.AdPlacementKind adType) {
        WindfallLog.logDebug(getNetworkName() + " - Creating SpotXWrapper");

        this.activityRef = new WeakReference<>(myActivity);
        this.requestStrategy = requestStrategy;
        this.stateListener = stateListener;
        this.adType = adType;

        if (this.requestStrategy == null) {
            throw new IllegalArgumentException("Request strategy must not be null");
        }

        if (this.stateListener == null) {
            throw new IllegalArgumentException("PlayInterstitialAdCallback must not be null");
        }

        this.channelId = "YOUR_SPOTX_CHANNEL_ID";


        WindfallLog.logDebug(getNetworkName() + " - channelId: " + channelId);

    }

    /**
     * Must run before canPlay or play, both of which use player; no load starts here.
     */
    public void init() {
        WindfallLog.logDebug(getNetworkName() + " - init");

        requestStrategy.start();
        adAvailable = false;
        loading = false;
        showing = false;

        player = new SpotXInterstitialAdPlayer();
        player.registerObserver(this);

    }

    /**
     * The in-flight guard is in canPlay, which calls this only when loading is false. A refused
     * request, including one made while an ad is showing, reports onLoadSkipped.
     */
    private void requestAd() {
        if (RequestStrategyFactory.getInstance().isCapped(getNetworkName(), this.adType)) {
            WindfallLog.logDebug(getNetworkName() + " - Hit network limit. Skip requesting ads for remainder of the day.");
            return;
        }

        if (requestStrategy.isAvailable() && !showing) {
            WindfallLog.logDebug(getNetworkName() + " - attempt to load ad");
            loading = true;
            stateListener.onLoadingAd(getNetworkName());
            // After release clears activityRef, get() returns null here.
            player.load(activityRef.get());
        } else {
            WindfallLog.logDebug(getNetworkName() + " - skip attempt to load ad");
            stateListener.onLoadSkipped(getNetworkName());
        }
    }


    @Override
    public void stop() {
    }

    /**
     * On the first call after init, adAvailable and loading are both false, so a load starts and
     * false is returned unless onLoadedAds has already run.
     */
    @Override
    public boolean canPlay() {
        if (!adAvailable && !loading) {
            requestAd();
        }

        WindfallLog.logDebug(getNetworkName() + " - isAdAvailable: " + adAvailable);
        return adAvailable;
    }


    /**
     * An outstanding load is reported to the listener as a failure, since its result would
     * otherwise never be passed on through this wrapper's flags.
     */
    @Override
    public void release() {
        WindfallLog.logDebug(getNetworkName() + " - destroy");
        if (loading) {
            if (stateListener != null) {
                stateListener.onLoadAdFailure(getNetworkName());
            }
        }
        if (requestStrategy != null) {
            requestStrategy.close();
        }

        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * Synchronized so two concurrent calls cannot both find showing false; a second call only logs
     * an error until the shown ad ends.
     */
    @Override
    public synchronized void play(InterstitialAdWaterfall.DisplayMode displayMode) {
        if (!showing) {
            showing = true;
            player.start();
        } else {
            WindfallLog.logError(getNetworkName() + " - already showing ad");
        }
    }

    @Override
    public String getNetworkName() {
        return "SpotX";
    }

}
