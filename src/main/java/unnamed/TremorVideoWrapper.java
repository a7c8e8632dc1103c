/*
 * Adapts the Tremor video SDK to the waterfall's NetworkAdHandler contract by passing SDK
 * callbacks on to a WaterfallEventListener and reporting load results to an AdNetworkController.
 * init starts the strategy, initializes the SDK and registers this object as its state listener.
 * The sdkInitialized callback marks the SDK ready and makes the first load. After that, canPlay
 * polls readiness and starts another load whenever no ad is ready, while adReady ends each load.
 * play shows a loaded ad, and adComplete plus the quartile callbacks report how playback went.
 */
package unnamed;

import android.app.Activity;

import com.pellavia.app.R;
import com.tremorvideo.sdk.android.videoad.TremorAdStateListener;
import com.tremorvideo.sdk.android.videoad.TremorVideo;

import java.lang.ref.WeakReference;

import unnamed.InterstitialAdWaterfall.DisplayMode;

public class TremorVideoWrapper implements TremorAdStateListener, NetworkAdHandler {

  /**
   * Held weakly, so get() may return null once the Activity has been collected or after release
   * clears it.
   */
  private final WeakReference<Activity> activityRef;
  private AdNetworkController strategy;
  private final WaterfallEventListener listener;
  /**
   * Set only by the sdkInitialized callback and never cleared; canPlay starts loads only after it
   * is true.
   */
  private boolean sdkReady = false;
  /**
   * True from the moment loadAd is called until adReady reports the result, so canPlay polling
   * cannot start a second overlapping load.
   */
  private boolean adRequested = false;
  private final String appId;
  /**
   * Reset at the start of each play and set by the SDK's adSkipped callback; adComplete treats a
   * skipped ad as a failure even when rewarded is true.
   */
  private boolean adSkipped = false;
  private final AdNetwork.AdPlacementKind adType;

  /**
   * Fields are assigned before the null checks, so a null strategy or listener throws
   * IllegalArgumentException after the first log line; appId comes from a string resource on the
   * given Activity.
   */
  public TremorVideoWrapper(Activity context, AdNetworkController strategy,
      WaterfallEventListener listener, AdNetwork.AdPlacementKind adType) {
    WindfallLog.logDebug(getNetworkName() + " - Creating TremorVideoWrapper");
    activityRef = new WeakReference<>(context);
    this.strategy = strategy;
    this.listener = listener;
    this.adType = adType;

    if (this.strategy == null) {
      throw new IllegalArgumentException("Request strategy must not be null");
    }

    if (listener == null) {
      throw new IllegalArgumentException("IAdStateListener must not be null");
    }

    appId = context.getString(R.string.tremor_app_id);
    WindfallLog.logDebug(getNetworkName() + " - appId: " + appId);
  }

  @Override
  public String getNetworkName() {
    return "Tremor";
  }

  /**
   * Clears any pending-load flag and starts the strategy on every call, but the SDK is initialized
   * and this listener registered only while sdkReady is false, so calls made before the
   * sdkInitialized callback repeat initialization.
   */
  public void init() {
    WindfallLog.logDebug(getNetworkName() + " - init");
    adRequested = false;
    strategy.start();
    if (!sdkReady) {
      TremorVideo.initialize(activityRef.get(), appId);
      TremorVideo.setAdStateListener(this);
      resetState();
    }
  }

  /**
   * Checks run in a fixed order: the daily cap first, then the pending-load guard, then the
   * strategy's availability. Only when all pass is onLoadingAd reported and loadAd called.
   */
  private void requestAd() {
    if (RequestStrategyFactory.getInstance().isCapped(getNetworkName(), adType)) {
      WindfallLog
          .logDebug(getNetworkName() + " - Hit network limit. Skip requesting ads for remainder of the day.");
      return;
    }
    if (!adRequested) {
      if (strategy.isAvailable()) {
        WindfallLog.logDebug(getNetworkName() + " - request new ad");
        try {
          listener.onLoadingAd(getNetworkName());
          adRequested = true;
          TremorVideo.loadAd();
        } catch (Exception e) {
          WindfallLog.logExceptionWithMessage(getNetworkName() + " - unable to load ad", e);
        }
      } else {
        WindfallLog.logDebug(getNetworkName() + " - skip attempting to request new ad");
        listener.onLoadSkipped(getNetworkName());
      }
    } else {
      WindfallLog.logDebug(getNetworkName() + " - already attmpting to load new ad");
    }
  }

  @Override
  public void play(DisplayMode displayMode) {
    try {
      WindfallLog.logDebug(getNetworkName() + " - show ad");
      adSkipped = false;
      // A false return means the SDK could not show an ad, which is reported to the listener as a
      // playback failure.
      if (!TremorVideo.showAd(activityRef.get(), 1)) {
        WindfallLog.logError(getNetworkName() + " - failed to play ad for " + getNetworkName());
        listener.onAdFailure(getNetworkName());
      }
    } catch (Exception ex) {
      listener.onAdFailure(getNetworkName());
      // On an exception, any playback the SDK may have begun is stopped after the failure is
      // reported.
      TremorVideo.stopAd();
      WindfallLog
          .logExceptionWithMessage(getNetworkName() + " - failed to play ad for " + getNetworkName(),
              ex);
    }
  }

  @Override
  public void stop() {
    // no-op
  }

  @Override
  public boolean canPlay() {
    // Returns the readiness seen before any new load starts. If the SDK is ready but has no ad,
    // this call starts a load yet still returns false, so a later call must see the result.
    boolean isLoaded = TremorVideo.isAdReady();
    WindfallLog.logDebug(getNetworkName() + " - isAdAvailable " + isLoaded);
    if (sdkReady && !isLoaded) {
      WindfallLog.logDebug(getNetworkName() + " - attempt to load another ad");
      requestAd();
    }
    return isLoaded;
  }

  @Override
  public void release() {
    WindfallLog.logDebug(getNetworkName() + " - destroy");
    // A load still pending at teardown is reported as a load failure, since adReady will not
    // arrive after the SDK is destroyed.
    if (adRequested) {
      if (listener != null) {
        listener.onLoadAdFailure(getNetworkName());
      }
    }
    if (TremorVideo.isInitialized()) {
      TremorVideo.destroy();
    }

    if (strategy != null) {
      strategy.close();
    }

    if (activityRef != null) {
      activityRef.clear();
    }
  }

  @Override
  public void sdkInitialized() {
    WindfallLog.logDebug(getNetworkName() + " - sdk initialized");
    sdkReady = true;
    adRequested = false;
    // The flag was just cleared, so this first load is not blocked by an earlier request.
    requestAd();
  }

  @Override
  public void sdkDestroyed() {
    WindfallLog.logDebug(getNetworkName() + " - sdk destroyed");
  }

  @Override
  public void adStart() {
    WindfallLog.logDebug(getNetworkName() + " - ad started");
    listener.onAdStarted(getNetworkName());
  }

  @Override
  public void adComplete(boolean rewarded, int errorCode) {
    WindfallLog.logDebug(getNetworkName() + " - adComplete " + rewarded + ": " + errorCode);
    // Success needs both rewarded and no skip. For example, rewarded=true after an adSkipped
    // callback takes the failure branch and counts as a failed request for the strategy.
    if (rewarded && !adSkipped) {
      // Ad played. Preemptively call requestAd to get a cached ad before the next ad plays.
      requestAd();
      listener.onAdFinished(getNetworkName());
    } else {
      // errorCode only changes the log message; both branches report the same failure.
      if (errorCode == 0) { // No ads available for the client
        WindfallLog.logDebug(getNetworkName() + " - Ad failed to show: No Ads available");
      } else {
        WindfallLog.logDebug(getNetworkName() + " - Ad failed to show: Error occurred");
      }
      strategy.requestFailed();
      listener.onAdFailure(getNetworkName());
    }
  }

  @Override
  public void adReady(boolean adAvailable) {
    WindfallLog.logDebug(getNetworkName() + " - adReady: " + adAvailable);
    // Cleared on either outcome so the next canPlay can start a new load.
    adRequested = false;
    if (!adAvailable) {
      strategy.requestFailed();
      listener.onLoadAdFailure(getNetworkName());
    } else {
      strategy.requestSucceeded();
      listener.onLoadAdFinished(getNetworkName());
    }
  }

  @Override
  public void adSkipped() {
    WindfallLog.logDebug(getNetworkName() + " - adSkipped.");
    adSkipped = true;
  }

  @Override
  public void adClickThru() {
    WindfallLog.logDebug(getNetworkName() + " - adClickThru.");
  }

  @Override
  public void adImpression() {
    WindfallLog.logDebug(getNetworkName() + " - adImpression.");
  }

  @Override
  public void adVideoStart(int position) {
    WindfallLog.logDebug(getNetworkName() + " - adVideoStart. " + position);
  }

  @Override
  public void adVideoFirstQuartile(int position) {
    // The SDK's quartile callbacks become fixed percentages: 25, 50, 75, and 100 on
    // adVideoComplete; the position argument is not used.
    listener.onAdProgress(getNetworkName(), 25);
  }

  @Override
  public void adVideoMidPoint(int position) {
    listener.onAdProgress(getNetworkName(), 50);
  }

  @Override
  public void adVideoThirdQuartile(int position) {
    listener.onAdProgress(getNetworkName(), 75);
  }

  @Override
  public void adVideoComplete(int position) {
    WindfallLog.logDebug(getNetworkName() + " - adVideoComplete");
    listener.onAdProgress(getNetworkName(), 100);
  }

  @Override
  public void leftApp() {
    WindfallLog.logDebug(getNetworkName() + " - leftApp.");
  }

  private void resetState() {
  }
}
