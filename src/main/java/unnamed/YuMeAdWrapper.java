/*
 * Adapts the YuMe SDK to the waterfall's NetworkAdHandler contract through one shared instance:
 * createInstance builds it once, and getInstance returns it, or null after a logged error. init
 * sets up prefetched pre-roll ads through YuMeSDK_Init. YuMeApp_EventListener then receives SDK
 * events and updates the init flags and adState, and reports load and playback results to the
 * strategy and listener. canPlay checks initialization (retrying init up to three times), the
 * daily cap, the strategy and the SDK's own availability. play shows the ad inline in views built
 * by attachTo, or opens YumeAdActivity. deInit tears the SDK down and clears the shared instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pellavia.app.R;
import com.pellavia.app.WindfallApplication;
import com.pellavia.app.ads.providers.YumeAdActivity;
import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAdParams;
import com.yume.android.sdk.YuMeAdStatus;
import com.yume.android.sdk.YuMeAdViewInfo;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.YuMeSDKInterface;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;
import com.yume.android.sdk.YuMeSdkUsageMode;
import com.yume.android.sdk.YuMeStorageMode;

import java.lang.ref.WeakReference;

import unnamed.InterstitialAdWaterfall.DisplayMode;

public class YuMeAdWrapper implements YuMeAppInterface, NetworkAdHandler {

  private final WeakReference<Activity> activityRef;

  private YuMeSDKInterface sdk = null;
  /**
   * Shared instance set by createInstance and cleared by deInit, after which createInstance builds
   * a new wrapper.
   */
  private static YuMeAdWrapper instance;
  private DisplayMetrics metrics = new DisplayMetrics();
  private boolean sdkInitialized = false;
  /**
   * True while YuMeSDK_Init is in progress; init returns early while it is set, and the
   * INIT_SUCCESS or INIT_FAILED event clears it.
   */
  private boolean initializing = false;
  /**
   * Set when inline playback is posted and cleared on AD_COMPLETED; while it is true, play takes
   * the activity path instead.
   */
  private boolean adPlaying = false;
  private AdNetworkController strategy;
  private final WaterfallEventListener listener;
  /**
   * Full-screen host registered through setActivity; AD_COMPLETED closes it when no inline
   * container exists, and release finishes it.
   */
  private YumeAdActivity activity;
  /**
   * Tracks ready, playing, completed and failed states. The isFailed checks stop onAdFailure from
   * firing twice when both a failed AD_COMPLETED and an AD_STOPPED arrive for the same ad.
   */
  private VideoPlaybackState adState = new VideoPlaybackState();
  private final AdNetwork.AdPlacementKind adType;
  /**
   * Counts retryInit attempts; it is zeroed only at construction, so each wrapper makes at most
   * three retries over its lifetime.
   */
  private int retryCount = 0;

  private String domainId;

  /**
   * Built once per wrapper from the application context; play starts it through the Activity when
   * inline views are unavailable or already busy.
   */
  Intent intent = new Intent(getAppContext(), YumeAdActivity.class);

  /**
   * Both stay null until attachTo runs; a non-null container is what selects inline playback in
   * play.
   */
  RelativeLayout adContainer;
  FrameLayout adFrame;


  /**
   * sdk is always null at this point, so a new SDK implementation is created for every wrapper.
   */
  private YuMeAdWrapper(Activity activity, AdNetworkController strategy,
      WaterfallEventListener listener, AdNetwork.AdPlacementKind adType) {
    WindfallLog.logDebug(getNetworkName() + " - Create YuMeWrapper");

    if (sdk == null) {
      sdk = new YuMeSDKInterfaceImpl();
    }
    activityRef = new WeakReference<>(activity);
    this.strategy = strategy;
    this.listener = listener;
    this.adType = adType;
    this.domainId = "YOUR_YUME_DOMAIN_ID";
    retryCount = 0;

  }

  /**
   * Arguments are checked on every call, but only the first call while instance is null builds a
   * wrapper; later calls leave the existing wrapper and its strategy and listener unchanged.
   */
  public static synchronized void createInstance(Activity context, AdNetworkController strategy,
      WaterfallEventListener listener, AdNetwork.AdPlacementKind adType) {
    WindfallLog.logDebug("YuMe - createInstance");

    if (strategy == null) {
      throw new IllegalArgumentException("Request strategy must not be null");
    }

    if (listener == null) {
      throw new IllegalArgumentException("IAdStateListener must not be null");
    }

    if (instance == null) {
      instance = new YuMeAdWrapper(context, strategy, listener, adType);
    }
  }

  public static YuMeAdWrapper getInstance() {
    WindfallLog.logDebug("YuMe - getInstance");
    if (instance == null) {
      WindfallLog.logError("YuMe - createInstance needs to be called before you can call getInstance.");
    }
    return instance;
  }

  @Override
  public void YuMeApp_EventListener(YuMeAdBlockType eAdBlockType, YuMeAdEvent eAdEvent,
      YuMeAdStatus eAdStatus) {
    WindfallLog.logVerbose(getNetworkName() + " - YuMeAdEvent: " + eAdEvent + ", YuMeAdStatus: "
        + eAdStatus + "(" + eAdBlockType + ") " + adState);
    // Dispatches SDK events: init events update the init flags, ready events report load results,
    // and playback events drive the container, adState and listener.
    switch (eAdEvent) {
      case INIT_SUCCESS:
        WindfallLog.logDebug(getNetworkName() + " - INIT_SUCCESS");
        sdkInitialized = true;
        initializing = false;
        break;
      case INIT_FAILED:
        WindfallLog.logDebug(getNetworkName() + " - INIT_FAILED");
        sdkInitialized = false;
        initializing = false;
        break;
      case AD_READY_TO_PLAY:
        WindfallLog.logDebug(getNetworkName() + " - AD_READY_TO_PLAY");
        // A prefetched ad counts as a successful request for the strategy before the listener
        // hears of it.
        adState.setReady();
        strategy.requestSucceeded();
        listener.onLoadAdFinished(getNetworkName());
        break;
      case AD_NOT_READY:
        WindfallLog.logDebug(getNetworkName() + " - AD_NOT_READY");
        adState.setNotReady();
        strategy.requestFailed();
        listener.onLoadAdFailure(getNetworkName());
        break;
      case AD_PLAYING:
        WindfallLog.logDebug(getNetworkName() + " - AD_PLAYING");
        if (adContainer != null) {
          adContainer.setVisibility(View.VISIBLE);
        }
        adState.setPlaying();
        // Progress 0 is reported before onAdStarted, so listeners see a start percentage first.
        listener.onAdProgress("YuMe", 0);
        listener.onAdStarted("YuMe");
        break;
      case AD_COMPLETED:

        // Hide the view if it is being used
        if (adContainer != null) {
          adContainer.setVisibility(View.GONE);
        } else {
          // Without an inline container the ad runs in YumeAdActivity, which is closed through
          // onBackPressed; this requires setActivity to have been called.
          activity.onBackPressed();
        }
        adPlaying = false;
        // Check playback succeess or failure
        if (eAdStatus == YuMeAdStatus.PLAYBACK_SUCCESS) {
          WindfallLog.logDebug(getNetworkName() + " - AD_COMPLETED: Success");
          adState.setCompleted();
          listener.onAdProgress("YuMe", 100);
          listener.onAdFinished("YuMe");
        } else {
          WindfallLog.logDebug(getNetworkName() + " - AD_COMPLETED: Failure");
          // Skips the report if AD_STOPPED already marked this ad as failed.
          if (!adState.isFailed()) {
            adState.setFailed();
            listener.onAdFailure("YuMe");
          }
        }
        break;
      case AD_STOPPED:
        WindfallLog.logDebug(getNetworkName() + " - AD_STOPPED");
        if (!adState.isFailed()) {
          WindfallLog.logDebug(getNetworkName() + " - AD_STOPPED, trigger ad failure callback");
          adState.setFailed();
          listener.onAdFailure("YuMe");
        }
        break;
      default:
        WindfallLog.logDebug(getNetworkName() + " - Unhandled YuMeAdEvent: " + eAdEvent);
    }
  }

  @Override
  public Context YuMeApp_GetApplicationContext() {
    return getAppContext();
  }

  @Override
  public Context YuMeApp_GetActivityContext() {
    return activityRef.get();
  }

  /**
   * Describes the whole display in pixels, anchored at the top-left. For example, a 1080x1920
   * display gives width 1080, height 1920, left 0 and top 0. The result is null when no
   * application context is available.
   */
  @Override
  public YuMeAdViewInfo YuMeApp_GetAdViewInfo() {
    Context ctx = getAppContext();

    YuMeAdViewInfo adViewInfo = null;
    if (ctx != null) {
      ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
          .getMetrics(metrics);
      adViewInfo = new YuMeAdViewInfo();

      int width = metrics.widthPixels;
      int height = metrics.heightPixels;
      adViewInfo.width = width;
      adViewInfo.height = height;
      adViewInfo.left = 0;
      adViewInfo.top = 0;
    }

    return adViewInfo;
  }

  @Override
  public String YuMeApp_GetUpdatedQSParams() {
    return null;
  }

  public Context getAppContext() {
    return WindfallApplication.getInstance().getApplicationContext();
  }

  @Override
  public String getNetworkName() {
    return "YuMe";
  }

  /**
   * Synchronized so that concurrent calls, such as from retryInit, cannot both start SDK
   * initialization.
   */
  public synchronized void init() {
    if (initializing) {
      WindfallLog.logDebug(getNetworkName() + " - init, already initializing");
      return;
    }

    if (sdkInitialized) {
      WindfallLog.logDebug(getNetworkName() + " - init, already initialized");
      return;
    }

    WindfallLog.logDebug(getNetworkName() + " - init");
    initializing = true;
    try {
      YuMeAdParams inParams = new YuMeAdParams();
      inParams.adServerUrl = "http://plg3.yumenetworks.com";
      inParams.domainId = domainId;
      inParams.storageSize = 10.0f;
      inParams.bEnableFileLogging = false;
      inParams.adTimeout = 8;
      inParams.videoTimeout = 8;

      // Pre-roll ads, prefetched into internal storage
      inParams.eAdBlockType = YuMeAdBlockType.PREROLL;
      inParams.eSdkUsageMode = YuMeSdkUsageMode.PREFETCH_MODE;
      inParams.eStorageMode = YuMeStorageMode.INTERNAL_STORAGE;

      if (sdk == null) {
        sdk = new YuMeSDKInterfaceImpl();
      }

      // A true return keeps init locked until an INIT_SUCCESS or INIT_FAILED event arrives; a
      // false return lets the next call try again.
      initializing = sdk.YuMeSDK_Init(inParams, this);
      WindfallLog.logDebug(getNetworkName() + " - YuMeSDK_Init initializing: " + initializing);
    } catch (YuMeException e) {
      // An exception saying the SDK is already initialized is treated as success, so later init
      // and canPlay calls skip initialization.
      if (e.getMessage().equals("YuMeSDK_Init(): YuMe SDK is already Initialized.")) {
        sdkInitialized = true;
      }
      // Any failure ends this attempt, so retryInit may try again.
      initializing = false;
      WindfallLog.logError(getNetworkName() + " - init error: " + e);
    } catch (Exception ex) {
      initializing = false;
      WindfallLog.logError(getNetworkName() + " - init error: " + ex);
    }
  }

  /**
   * onLoadingAd is reported before either display path. If the container exists but an ad is
   * already playing, the activity path is used instead of the inline one.
   */
  @Override
  public synchronized void play(DisplayMode displayMode) {
    WindfallLog.logDebug(getNetworkName() + " - showAd");
    listener.onLoadingAd(getNetworkName());
    if (adContainer != null && !adPlaying && activityRef.get() != null) {
      adPlaying = true;
      activityRef.get().runOnUiThread(displayRunnable);
    } else if (activityRef.get() != null) {
      activityRef.get().startActivity(intent);
    }
  }

  @Override
  public void stop() {
    // no-op
  }

  private void retryInit() {
    // For example, once three retries have run, retryCount is 3 and further calls only log, so
    // canPlay keeps returning false until initialization succeeds.
    if (!initializing && retryCount < 3) {
      WindfallLog.logDebug(getNetworkName() + " - retryInit: " + retryCount);
      retryCount++;
      init();
    } else {
      WindfallLog.logDebug(getNetworkName() + " - skip retryInit. RetryCount: " + retryCount);
    }
  }

  /**
   * Returns true only when the SDK is initialized, the network is under its daily cap, the
   * strategy allows a request and the SDK reports an ad; an SDK exception counts as unavailable.
   */
  @Override
  public boolean canPlay() {
    if (!sdkInitialized) {
      WindfallLog.logDebug(getNetworkName() + " - isAdAvailable, sdk not initialized");
      retryInit();
      return false;
    }

    if (RequestStrategyFactory.getInstance().isCapped(getNetworkName(), adType)) {
      WindfallLog
          .logDebug(getNetworkName() + " - Hit network limit. Skip requesting ads for remainder of the day.");
      return false;
    }

    if (strategy.isAvailable()) {
      boolean available = false;
      try {
        if (sdk != null) {
          available = sdk.YuMeSDK_IsAdAvailable();
        }
      } catch (YuMeException e) {
        WindfallLog.logError(getNetworkName() + " - isAdAvailable exception: " + e);
      }
      WindfallLog.logDebug(getNetworkName() + " - isAdAvailable: " + available);
      return available;
    }

    WindfallLog.logDebug(getNetworkName() + " - Skip next attempt to load/play ad");
    // Only the strategy-refusal branch tells the listener the network was skipped; the init and
    // cap branches return false silently.
    listener.onLoadSkipped(getNetworkName());
    return false;
  }

  /**
   * Order matters: the strategy is closed first, then any inline ad is ended through the back-key
   * call and its view hidden, the host activity is finished, and finally deInit tears down the
   * SDK.
   */
  @Override
  public void release() {
    WindfallLog.logDebug(getNetworkName() + " - destroy");

    if (strategy != null) {
      strategy.close();
    }

    if (adContainer != null) {
      if (adState.isPlaying()) {
        backKeyPressed();
      }
      adContainer.setVisibility(View.GONE);
    }

    if (activity != null) {
      activity.finish();
    }

    deInit();
  }

  /**
   * DeInit errors are only logged, and the fields are reset regardless, so getInstance returns
   * null until createInstance runs again.
   */
  public void deInit() {
    WindfallLog.logDebug(getNetworkName() + " - deInit");
    try {
      if (sdk != null) {
        sdk.YuMeSDK_DeInit();
      }
    } catch (YuMeException e) {
      WindfallLog.logError(getNetworkName() + " - deInit exception: " + e);
    } catch (Exception e) {
      WindfallLog.logError(getNetworkName() + " - deInit exception: " + e);
    }

    sdk = null;
    instance = null;
    initializing = false;
    sdkInitialized = false;
  }

  /**
   * Stops an ad that is already playing before showing the next one. Returns true only when
   * YuMeSDK_ShowAd returns normally. A YuMeException also stops playback and reports onAdFailure,
   * while other exceptions are only logged.
   */
  public boolean displayAd(FrameLayout fLayout) {
    boolean result = false;
    WindfallLog.logDebug(getNetworkName() + " - displayAd");
    try {
      if (adState.isPlaying()) {
        stopAd();
      }
      sdk.YuMeSDK_ShowAd(fLayout);
      result = true;
    } catch (YuMeException e) {
      WindfallLog.logExceptionWithMessage(getNetworkName() + " - show ad errored", e);
      stopAd();
      listener.onAdFailure("YuMe");
    } catch (Exception ex) {
      WindfallLog.logExceptionWithMessage(getNetworkName() + " - show ad errored", ex);
    }
    return result;
  }

  public void backKeyPressed() {
    WindfallLog.logDebug(getNetworkName() + " - backKeyPressed");
    try {
      sdk.YuMeSDK_BackKeyPressed();
    } catch (YuMeException e) {
      WindfallLog.logError(getNetworkName() + " - backKeyPressed error: " + e);
    } catch (Exception ex) {
      WindfallLog.logError(getNetworkName() + " - backKeyPressed error: " + ex);
    }
  }

  // Call this to stop ad if it is already playing
  public void stopAd() {
    WindfallLog.logDebug(getNetworkName() + " - stopAd");
    try {
      sdk.YuMeSDK_StopAd();
    } catch (YuMeException e) {
      WindfallLog.logError(getNetworkName() + " - stopAd error: " + e);
    } catch (Exception ex) {
      WindfallLog.logError(getNetworkName() + " - stopAd error: " + ex);
    }
  }

  /**
   * Posted to the UI thread by play, since it resizes and fills views: the frame is sized to the
   * display before the ad is shown in it.
   */
  private Runnable displayRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        resizeAdView();
        displayAd(adFrame);
      } catch (Exception ex) {
        WindfallLog.logExceptionWithMessage("YuMe - Exception Displaying Ad.", ex);
      }

    }
  };

  public void setActivity(YumeAdActivity newActivity) {
    activity = newActivity;
  }

  /**
   * Builds a black, full-size container holding the frame, hidden until AD_PLAYING, and inserts it
   * as the layout's first child. Each call replaces both view references with new views.
   */
  public void attachTo(LinearLayout layout) {
    if (layout == null) {
      throw new IllegalArgumentException("LinearLayout parameter must not be null");
    }
    adContainer = new RelativeLayout(getAppContext());
    RelativeLayout.LayoutParams containerParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    adContainer.setLayoutParams(containerParams);

    adFrame = new FrameLayout(getAppContext());
    RelativeLayout.LayoutParams frameParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    adFrame.setLayoutParams(frameParams);

    adContainer.addView(adFrame);
    adContainer.setBackgroundColor(ContextCompat
        .getColor(getAppContext(), R.color.black));
    adContainer.setVisibility(View.GONE);
    layout.addView(adContainer, 0);
  }

  /**
   * Sets the frame to the full display size from YuMeApp_GetAdViewInfo; if the frame has no layout
   * params yet, new FrameLayout params are created.
   */
  public void resizeAdView() {
    final YuMeAdViewInfo adViewInfo = YuMeApp_GetAdViewInfo();

    final int width = adViewInfo.width;
    final int height = adViewInfo.height;

    if (adContainer != null) {
      adContainer.setPadding(0, 0, 0, 0);
    }

    if (adFrame != null) {
      ViewGroup.LayoutParams params = adFrame.getLayoutParams();

      if (params == null) {
        params = new FrameLayout.LayoutParams(width, height);
      } else {
        params.width = width;
        params.height = height;
      }

      adFrame.setLayoutParams(params);

      WindfallLog.logDebug(new StringBuilder("Resizing FLayout: ").append(
          "Width: ").append(adFrame.getLayoutParams().width).append(
          ", Height: ").append(adFrame.getLayoutParams().height)
          .toString());
    }
  }
}
