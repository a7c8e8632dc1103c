/*
 * Adapts the AdColony SDK's interstitial to the NetworkAdHandler interface. The constructor reads
 * app and zone ids from resources and configures the SDK; init must come next to build the ad
 * options and issue the first request. requestAd asks AdColony for an ad unless the daily cap is
 * hit, the controller refuses, or a request is in flight. The interstitial listener then stores
 * the filled ad and reports load results to both the AdNetworkController and the
 * WaterfallEventListener, and playback events to the listener only. canPlay re-requests whenever
 * no ad is ready, and play shows the stored ad.
 */
package unnamed;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.pellavia.app.R;

import java.lang.ref.WeakReference;

public class AdColonyWrapper implements NetworkAdHandler {

    private final WeakReference<Activity> activityRef;

    /**
     * Asked by requestAd whether a request may go out now, and told of every fill or no-fill.
     */
    private AdNetworkController requestStrategy;

    private AdColonyAdOptions adOptions;
    /**
     * interstitialAd and adReady are set together on a fill and cleared together on no-fill, close
     * and expiry; canPlay reports adReady while play tests interstitialAd.
     */
    private AdColonyInterstitial interstitialAd;

    private WaterfallEventListener stateListener;

    private final String appId;
    private final String zoneId;
    private final AdNetwork.AdPlacementKind adType;
    private boolean requesting = false;
    private boolean adReady = false;
    /**
     * Load outcomes from these callbacks go to both requestStrategy and stateListener; open and
     * close go to stateListener only, and click, IAP and left-application events are only logged.
     */
    private AdColonyInterstitialListener interstitialListener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            WindfallLog.logDebug(getNetworkName() + " - onRequestFilled");
            interstitialAd = ad;
            adReady = true;
            requesting = false;
            // requestStrategy cannot be null here because the constructor rejects a null
            // controller.
            requestStrategy.requestSucceeded();

            if (stateListener != null) {
                stateListener.onLoadAdFinished(getNetworkName());
            }
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            super.onRequestNotFilled(zone);
            WindfallLog.logDebug(getNetworkName() + " - onRequestNotFilled");
            // A no-fill also drops any ad held before, so canPlay returns false and retries on its
            // next call.
            interstitialAd = null;
            adReady = false;
            requesting = false;
            requestStrategy.requestFailed();

            if (stateListener != null) {
                stateListener.onLoadAdFailure(getNetworkName());
            }
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            super.onOpened(ad);
            WindfallLog.logDebug(getNetworkName() + " - onOpened");

            if (stateListener != null) {
                stateListener.onAdStarted(getNetworkName());
            }
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            super.onClicked(ad);
            WindfallLog.logDebug(getNetworkName() + " - onClicked");

        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            super.onClosed(ad);
            WindfallLog.logDebug(getNetworkName() + " - onClosed");
            // Clearing the ad after close makes the next canPlay call request a fresh one.
            interstitialAd = null;
            adReady = false;

            if (stateListener != null) {
                stateListener.onAdFinished(getNetworkName());
            }
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            super.onExpiring(ad);
            WindfallLog.logDebug(getNetworkName() + " - onExpiring");
            // An expiring ad is dropped without telling stateListener; the next canPlay call
            // requests a replacement.
            interstitialAd = null;
            adReady = false;
        }

        @Override
        public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
            super.onIAPEvent(ad, product_id, engagement_type);
            WindfallLog.logDebug(getNetworkName() + " - onIAPEvent");
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            super.onLeftApplication(ad);
            WindfallLog.logDebug(getNetworkName() + " - onLeftApplication");
        }

    };
    private AdColonyRewardListener rewardListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward reward) {
            WindfallLog.logDebug(getNetworkName() + " - onReward");
        }
    };


    /**
     * Throws IllegalArgumentException for a null controller or listener before reading resources;
     * myActivity must be non-null because it supplies the resource strings.
     */
    public AdColonyWrapper(Activity myActivity,
                           AdNetworkController requestStrategy,
                           WaterfallEventListener stateListener,
                           AdNetwork.AdPlacementKind adType) {
        WindfallLog.logDebug(getNetworkName() + " - Creating AdColony3Wrapper");

        this.activityRef = new WeakReference<>(myActivity);
        this.requestStrategy = requestStrategy;
        this.stateListener = stateListener;
        this.adType = adType;

        if (this.requestStrategy == null) {
            throw new IllegalArgumentException("Request strategy must not be null");
        }

        if (this.stateListener == null) {
            throw new IllegalArgumentException("IAdStateListener must not be null");
        }

        this.appId = myActivity.getString(R.string.adcolony_app_id);
        this.zoneId = myActivity.getString(R.string.adcolony_zone_id);
        WindfallLog.logDebug(getNetworkName() + " - appId: " + appId + ", zoneId: " + zoneId);
        // The SDK is configured with the one zone this wrapper later requests from.
        AdColony.configure(myActivity, appId, zoneId);

    }

    /**
     * Starts the controller, builds the options passed with every request, resets all ad state and
     * issues the first request.
     */
    public void init() {
        WindfallLog.logDebug(getNetworkName() + " - init");
        requestStrategy.start();

        adOptions = new AdColonyAdOptions();
        adOptions.enableConfirmationDialog(false);
        adOptions.enableResultsDialog(false);

        interstitialAd = null;
        requesting = false;
        adReady = false;

        requestAd();

    }

    private void requestAd() {
        // The cap check comes first, so a capped network reports neither loading nor skipped to
        // the listener.
        if (RequestStrategyFactory.getInstance().isCapped(getNetworkName(), adType)) {
            WindfallLog.logDebug(getNetworkName() + " - Hit network limit. Skip requesting ads for remainder of the day.");
            return;
        }

        if (!requesting) {
            // When the controller declines, the listener gets onLoadSkipped rather than a failure,
            // and requesting stays false.
            if (requestStrategy.isAvailable()) {
                WindfallLog.logDebug(getNetworkName() + " - request new ad");
                try {
                    if (stateListener != null) {
                        stateListener.onLoadingAd(getNetworkName());
                    }

                    // Set before the request so calls made while waiting are ignored; the filled and
                    // not-filled callbacks clear it, and so does a request that throws.
                    requesting = true;
                    AdColony.requestInterstitial(this.zoneId, this.interstitialListener, this.adOptions);
                } catch (Exception e) {
                    WindfallLog.logExceptionWithMessage(getNetworkName() + " - unable to load ad", e);
                    requesting = false;
                    if (stateListener != null) {
                        stateListener.onLoadAdFailure(getNetworkName());
                    }
                }
            } else {
                WindfallLog.logDebug(getNetworkName() + " - skip attempting to request new ad");
                if (stateListener != null) {
                    stateListener.onLoadSkipped(getNetworkName());
                }
            }
        } else {
            // A call while a request is outstanding reports nothing to the listener.
            WindfallLog.logDebug(getNetworkName() + " - already attmpting to load new ad");
        }
    }

    @Override
    public void stop() {
    }

    /**
     * displayMode has no effect here. play does not clear interstitialAd; that happens only in
     * onClosed or onExpiring.
     */
    @Override
    public void play(InterstitialAdWaterfall.DisplayMode displayMode) {
        if (interstitialAd != null) {
            WindfallLog.logDebug(getNetworkName() + " - showAd");
            boolean playable = interstitialAd.show();
            WindfallLog.logDebug(getNetworkName() + " - ad shown: " + playable);
            // An ad that cannot be shown, such as an expired one, fails the play.
            if (!playable && stateListener != null) {
                stateListener.onAdFailure(getNetworkName());
            }
        } else {
            WindfallLog.logDebug(getNetworkName() + " - failed to showAd");
            if (stateListener != null) {
                stateListener.onAdFailure(getNetworkName());
            }
        }
    }

    /**
     * adReady becomes true only in onRequestFilled, so a call that starts a request returns true
     * only if that callback has already run.
     */
    @Override
    public boolean canPlay() {
        WindfallLog.logDebug(getNetworkName() + " - isAdAvailable: " + adReady);
        if (!this.adReady) {
            requestAd();
        }
        return adReady;
    }

    /**
     * After stateListener is dropped, the null checks in every callback suppress notifications,
     * while requestStrategy still hears fills and no-fills.
     */
    @Override
    public void release() {
        WindfallLog.logDebug(getNetworkName() + " - destroy");
        if (stateListener != null) {
            stateListener = null;
        }
        AdColony.clearCustomMessageListeners();
    }

    /**
     * Used in every log line and listener call, and as the key for the daily cap check.
     */
    @Override
    public String getNetworkName() {
        return "AdColony3";
    }
}
