/*
 * Adapts AerServ's interstitial SDK to NetworkAdHandler, with the AerServ event stream driving
 * everything. The constructor picks a placement id by ad kind. init then builds an AerServConfig
 * with preload on and this object as listener, and preloadAd starts a load by constructing an
 * AerServInterstitial. onAerServEvent turns ready, progress, completion, dismissal and failure
 * events into AdNetworkController and WaterfallEventListener calls. It uses the adAvailable and
 * loading flags plus a VideoPlaybackState so the end of one ad is reported once.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;
import com.aerserv.sdk.AerServInterstitial;
import com.aerserv.sdk.AerServSdk;
import com.pellavia.app.R;
import com.pellavia.app.models.User;

import java.lang.ref.WeakReference;
import java.util.List;

public class AerServWrapper implements AerServEventListener, NetworkAdHandler {

   private final String placementId;

   private AdNetworkController requestStrategy;

   private AerServInterstitial interstitialAd;
   /**
    * Built once in init and shared by every interstitial that preloadAd creates.
    */
   AerServConfig config;

   private final WeakReference<Activity> activityRef;

   private final WaterfallEventListener stateListener;

   /**
    * Set by PRELOAD_READY and cleared by AD_DISMISSED or AD_FAILED; init resets it to false.
    */
   private boolean adAvailable = true;
   /**
    * True from preloadAd until PRELOAD_READY or AD_FAILED, which stops preloadAd from building a
    * second interstitial in between.
    */
   private boolean loading = false;
   private final AdNetwork.AdPlacementKind adType;
   /**
    * An AD_FAILED reason equal to this text, ignoring case, counts as a no-fill load failure; any
    * other reason counts as a playback failure.
    */
   private final String noAdMessage = "No ad available for this request.";
   /**
    * Tracks the shown ad through playing, completed, dismissed and failed, so finish and failure
    * reports are not repeated.
    */
   private VideoPlaybackState playbackState = new VideoPlaybackState();
   /**
    * Saved by play and read on AD_COMPLETED to decide whether to preload the next ad.
    */
   private InterstitialAdWaterfall.DisplayMode showMode;

   public AerServWrapper(Activity myActivity,
                         AdNetworkController requestStrategy,
                         WaterfallEventListener stateListener,
                         AdNetwork.AdPlacementKind adType) {
      WindfallLog.logDebug(getNetworkName() + " - Creating AerServWrapper");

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


      // adType must be non-null because equals is called on it; Rewarded and ScratchCard get their
      // own placements, and every other kind uses the default one.
      if (adType.equals(AdNetwork.AdPlacementKind.Rewarded)) {
         this.placementId = myActivity.getString(R.string.aerserv_rewarded_placement_id);
      } else if (adType.equals(AdNetwork.AdPlacementKind.ScratchCard)) {
         this.placementId = myActivity.getString(R.string.aerserv_scratchcard_placement_id);
      } else {
         this.placementId = myActivity.getString(R.string.aerserv_placement_id);
      }
      // appId is read here only for logging.
      String appId = myActivity.getString(R.string.aerserv_app_id);
      WindfallLog.logDebug(getNetworkName() + " - appId: " + appId);
      WindfallLog.logDebug(getNetworkName() + " - placementId: " + placementId);
   }

   /**
    * Must run before canPlay or play, because preloadAd builds the interstitial from config.
    */
   public void init() {
      WindfallLog.logDebug(getNetworkName() + " - init");
      adAvailable = false;
      loading = false;

      requestStrategy.start();

      AerServSdk.setGdprConsentFlag(activityRef.get(), false);

      // The wrapper finishes a load only when this listener receives PRELOAD_READY or AD_FAILED
      // for the interstitial that preloadAd constructs.
      config = new AerServConfig(activityRef.get(), this.placementId)
            .setDebug(false)
            .setPrecache(false)
            .setPreload(true)
            .setEventListener(this);

      User user = AppDataCache.getInstance().getUser();
      // Only rewarded placements carry the user id, and only when a user is cached.
      if (this.adType.equals(AdNetwork.AdPlacementKind.Rewarded) && user != null) {
         config.setUserId(user.getUserId());
      }

      preloadAd();
   }

   /**
    * True on API level 18 (Jelly Bean MR2) and above.
    */
   public static boolean isSupported() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
   }

   @Override
   public void stop() {
   }

   /**
    * The mode is stored before showing, so AD_COMPLETED can read it; if no interstitial exists,
    * nothing is shown and nothing is reported.
    */
   @Override
   public void play(InterstitialAdWaterfall.DisplayMode displayMode) {
      WindfallLog.logDebug(getNetworkName() + " - show ad");
      showMode = displayMode;
      showLoadedAd();
   }

   /**
    * adAvailable turns true only on PRELOAD_READY, so a call that starts a preload returns false
    * unless that event has already arrived.
    */
   @Override
   public boolean canPlay() {
      WindfallLog.logDebug(getNetworkName() + " - isAdAvailable: " + adAvailable);
      if (!adAvailable) {
         preloadAd();
      }
      return adAvailable;
   }

   /**
    * Pauses and kills the current interstitial, then closes the controller; stateListener is final
    * and stays attached.
    */
   @Override
   public void release() {
      WindfallLog.logDebug(getNetworkName() + " - destroy");
      if (interstitialAd != null) {
         interstitialAd.pause();
         interstitialAd.kill();
         interstitialAd = null;
      }
      if (requestStrategy != null) {
         requestStrategy.close();
      }
   }

   @Override
   public String getNetworkName() {
      return "AerServ";
   }

   /**
    * The cap check runs first and reports nothing; while a load is outstanding, repeated calls
    * only log.
    */
   public void preloadAd() {
      if (RequestStrategyFactory.getInstance().isCapped(getNetworkName(), this.adType)) {
         WindfallLog.logDebug(getNetworkName() + " - Hit network limit. Skip requesting ads for remainder of the day.");
         return;
      }

      if (!loading) {
         if (requestStrategy.isAvailable()) {
            WindfallLog.logDebug(getNetworkName() + " - Preload Ad");
            loading = true;
            stateListener.onLoadingAd(getNetworkName());

            // Constructing the interstitial with config starts the load; its outcome arrives later
            // in onAerServEvent.
            interstitialAd = new AerServInterstitial(config);

         } else {
            WindfallLog.logDebug(getNetworkName() + " - Skip attempt to preload ad");
            stateListener.onLoadSkipped(getNetworkName());
         }
      } else {
         WindfallLog.logDebug(getNetworkName() + " - already loading ad");
      }
   }

   public void showLoadedAd() {
      if (interstitialAd != null) {
         interstitialAd.show();
      }
   }

   @Override
   public void onAerServEvent(AerServEvent aerServEvent, List<Object> list) {
      String tag = "onAerServEvent " + aerServEvent;
      switch (aerServEvent) {
         case LOAD_TRANSACTION:
            WindfallLog.logDebug(getNetworkName() + " - Load Transaction");
            break;
         // Ends the load as a success for both the controller and the listener.
         case PRELOAD_READY:
            WindfallLog.logDebug(getNetworkName() + " - Preloaded Ad");
            adAvailable = true;
            loading = false;
            requestStrategy.requestSucceeded();
            stateListener.onLoadAdFinished(getNetworkName());
            break;
         case AD_LOADED:
            WindfallLog.logDebug(getNetworkName() + " - Ad Loaded");
            break;
         case AD_IMPRESSION:
            WindfallLog.logDebug(getNetworkName() + " - Ad Impression");
            stateListener.onAdStarted("AerServ");
            break;
         case VIDEO_START:
            WindfallLog.logDebug(getNetworkName() + " - Video Started");
            // Marks playback so that VIDEO_COMPLETED and AD_COMPLETED report only for an ad that
            // was seen to start.
            playbackState.setPlaying();
            stateListener.onAdProgress("AerServ", 0);
            break;
         case VIDEO_75:
            stateListener.onAdProgress("AerServ", 75);
            break;
         case VIDEO_50:
            stateListener.onAdProgress("AerServ", 50);
            break;
         case VIDEO_25:
            stateListener.onAdProgress("AerServ", 25);
            break;
         case VIDEO_COMPLETED:
            WindfallLog.logDebug(getNetworkName() + " - Video Completed");
            if (playbackState.isPlaying()) {
               stateListener.onAdProgress("AerServ", 100);
            }
            break;
         // Finishes the ad once and moves the state to completed, so a later AD_DISMISSED does not
         // report onAdFinished again. For example, start, complete, dismiss gives one
         // onAdFinished, while a dismissal without completion reports it from AD_DISMISSED
         // instead.
         case AD_COMPLETED:
            WindfallLog.logDebug(getNetworkName() + " - Ad Completed");
            if (playbackState.isPlaying()) {
               playbackState.setCompleted();
               stateListener.onAdFinished("AerServ");

               // showMode comes from play; any mode other than CloseOnFinish preloads a
               // replacement as soon as the ad completes.
               if (!showMode.equals(InterstitialAdWaterfall.DisplayMode.CloseOnFinish)) {
                  preloadAd();
               }
            }
            break;
         case AD_DISMISSED:
            WindfallLog.logDebug(getNetworkName() + " - Ad Dismissed");
            // A dismissed ad is spent, so the next canPlay call preloads another.
            adAvailable = false;
            if (!playbackState.isCompleted()) {
               stateListener.onAdFinished("AerServ");
            }
            playbackState.setDismissed();
            break;
         // The payload is either a reason then a code, which gives message "code=<code>,
         // reason=<reason>", or a single item whose text is the reason; the list must hold at
         // least one item.
         case AD_FAILED:
            String message;
            adAvailable = false;
            loading = false;

            Integer code;
            String reason;
            if (list.size() > 1) { // reason and error code
               code = (Integer) list.get(1);
               reason = (String) list.get(0);
               message = "code=" + code + ", reason=" + reason;
            } else {
               reason = list.get(0).toString();
               message = "message: " + reason;
            }

            WindfallLog.logDebug(getNetworkName() + " - ad failed with " + message);

            // A no-fill is a load failure reported to both the controller and the listener.
            // Anything else is a playback failure reported to the listener only, with loading
            // cleared in both cases.
            if (reason.equalsIgnoreCase(noAdMessage)) {
               requestStrategy.requestFailed();
               stateListener.onLoadAdFailure(getNetworkName());
            } else {
               // A second failure while already failed is logged as an error but still reported.
               if (!playbackState.isFailed()) {
                  playbackState.setFailed();
               } else {
                  WindfallLog.logError(getNetworkName() + " - Ad failed, " + "playbackState " + "failed. " + playbackState);
               }
               stateListener.onAdFailure("AerServ");
            }
            break;
         case VC_READY:
            WindfallLog.logDebug(getNetworkName() + " - VC Ready");
            break;
         case VC_REWARDED:
            WindfallLog.logDebug(getNetworkName() + " - VC Rewarded");
            break;
         default:
            WindfallLog.logDebug(getNetworkName() + " - " + aerServEvent.name());
            break;
      }
   }
}
