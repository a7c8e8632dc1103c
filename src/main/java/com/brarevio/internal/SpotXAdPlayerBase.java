/*
 * Runs an ad player whose public controls only queue work onto one single-thread scheduled
 * executor, so control calls, runtime messages and heartbeat timeouts run one at a time in
 * submission order. load first builds the context, a web-view runtime and the dumper on the main
 * thread, attaches the web view, and registers for runtime messages. It then queues bgLoad, which
 * fetches config and ads and tells observers the result. Runtime messages are routed three ways:
 * ".ping" feeds a heartbeat that must arrive within HeartbeatTimeout, ".event" becomes observer
 * callbacks, and ".window" opens or fires URLs. Group end, ad error or a ping asking for shutdown
 * cancels the heartbeat and tears the runtime down on the main thread.
 */
package com.brarevio.internal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brarevio.internal.runtime.SPXAdDumper;
import com.brarevio.internal.runtime.SPXRpc;
import com.brarevio.internal.runtime.SPXRuntime;
import com.brarevio.internal.runtime.SPXWebViewRuntime;
import com.brarevio.internal.util.SPXLog;
import com.brarevio.internal.util.SPXMoatTracker;
import com.brarevio.internal.view.InAppBrowserActivity;
import com.brarevio.v4.SpotXAdPlayer;
import com.brarevio.v4.SpotXAdRequest;
import com.brarevio.v4.datamodel.SPXConfig;
import com.brarevio.v4.datamodel.SpotXAd;
import com.brarevio.v4.datamodel.SpotXAdGroup;
import com.brarevio.v4.exceptions.SPXException;
import com.brarevio.v4.exceptions.SPXHeartbeatException;
import com.brarevio.v4.exceptions.SPXMissingParamException;
import com.brarevio.v4.exceptions.SPXNoAdsException;
import com.brarevio.v4.exceptions.SPXPlaybackException;

import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the placement type and player view; every bg* handler and message handler
 * below runs on the _pool thread.
 */
public abstract class SpotXAdPlayerBase extends SpotXAdPlayer implements SPXRuntime.MessageHandler {
    private static final String TAG = SpotXAdPlayerBase.class.getSimpleName();

    /**
     * Delay after which, if no ping has cancelled the pending timer, observers get an
     * SPXHeartbeatException; each arming fires at most once.
     */
    public static final long HeartbeatTimeout = 5000; //milliseconds

    /**
     * Set by bgLoad and left null unless loading produced at least one ad; start() does nothing
     * while it is null.
     */
    protected SpotXAdGroup adGroup;

    /**
     * One thread, so queued tasks never overlap and run in the order they were submitted; its
     * scheduling is also used for the heartbeat timer.
     */
    private final ScheduledExecutorService _pool;

    private SPXConfig _config;

    /**
     * Pending heartbeat timeout, or null when none is armed.
     */
    private ScheduledFuture<?> _heartbeatFuture;
    /**
     * Set by pause and cleared by resume; while true, _heartbeatMonitor arms nothing, so missed
     * pings cannot time out.
     */
    private boolean _heartbeatSuspended;

    public SpotXAdPlayerBase() {
        _pool = Executors.newSingleThreadScheduledExecutor();
    }

    // Expose methods from subclasses ----------------------------------------------------------------------------------

    protected abstract String getPlacementType();

    /**
     * Called on the pool thread in evaluateEvent, then handed to the Moat tracker on the main
     * thread.
     */
    protected abstract View getPlayerView();

    // SpotXAdPlayer API wrappers --------------------------------------------------------------------------------------

    @Override
    public void load(final Activity activity) {
        /*
        Initialization is dispatched to the UI thread and must place work from
        this point on in background thread. This is necessary to create components
        that will interact with the runtime and player views.
        */
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context = new DefaultSPXContext(activity);
                context.getLocationManager().startMonitoringLocation();
                runtime = new SPXWebViewRuntime(context);
                dumper = new SPXAdDumper(context, runtime);

                // If the content root is not a ViewGroup, the web view is never attached, yet the
                // runtime is still used.
                View root = activity.findViewById(android.R.id.content);
                if (root != null && root instanceof ViewGroup) {
                    final WebView webView = runtime.getWebView();
                    RelativeLayout layout = new RelativeLayout(activity);
                    layout.addView(webView);
                    // A 1x1 size keeps the web view attached but effectively invisible; inserting
                    // at index 0 places it beneath existing content.
                    webView.setLayoutParams(new RelativeLayout.LayoutParams(1, 1));
                    ViewGroup rootView = (ViewGroup) root;
                    rootView.addView(layout, 0);
                }

                // Registered before bgLoad is queued, so messages the runtime emits while ads load
                // already reach onMessage.
                runtime.registerObserver(SpotXAdPlayerBase.this);

                // Queued only after the main-thread setup above, so bgLoad always finds context,
                // runtime and dumper set.
                _pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        SpotXAdPlayerBase.this.bgLoad();
                    }
                });
            }
        });
    }

    /**
     * The null check runs on the caller's thread at call time; an adGroup set later does not start
     * anything retroactively.
     */
    @Override
    public void start() {
        //ensure that we have ads to play
        if (adGroup == null) {
            return;
        }

        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgStart();
            }
        });
    }

    /**
     * Like the other controls below, this only queues work and returns before the dumper acts; the
     * calls take effect in the order they were made.
     */
    @Override
    public void play() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgPlay();
            }
        });
    }

    @Override
    public void pause() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgPause();
            }
        });
    }

    @Override
    public void resume() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgResume();
            }
        });
    }

    @Override
    public void stop() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgStop();
            }
        });
    }

    @Override
    public void skip() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgSkip();
            }
        });
    }

    @Override
    public void close() {
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                SpotXAdPlayerBase.this.bgClose();
            }
        });
    }

    // SpotXAdPlayer background handlers -------------------------------------------------------------------------------

    protected void bgLoad() {
        // The first observer that returns a non-null request wins; later observers are not asked.
        SpotXAdRequest adRequest = null;
        for (Observer observer : mObservers) {
            adRequest = observer.requestForPlayer(this);
            if (adRequest != null) {
                break;
            }
        }

        SPXException exception = null;

        if (adRequest == null) {
            adGroup = null;
            exception = new SPXMissingParamException();
        }
        else {
            // The subclass placement type is stamped onto the request before the config and ads
            // are loaded with it.
            adRequest.placementType = getPlacementType();
            try {
                _config = dumper.loadConfig(adRequest);

                // A Moat tracker is created only when the config enables it and supplies a partner
                // code; otherwise it is nulled, and evaluateEvent skips tracking.
                if (_config != null && _config.featureMOATEnabled() && _config.getMoatPartnerCode() != null) {
                    moatTracker = new SPXMoatTracker(context);
                    moatTracker.setAdRequest(adRequest);
                    moatTracker.setMoatPartnerCode(_config.getMoatPartnerCode());
                }
                else {
                    moatTracker = null;
                }

                adGroup = dumper.loadAds(adRequest);
                // An empty list counts as no ads: zero ads leaves adGroup null and reports
                // SPXNoAdsException.
                if (adGroup == null || adGroup.ads.size() < 1) {
                    adGroup = null;
                    exception = new SPXNoAdsException();
                }
            } catch (SPXException e) {
                adGroup = null;
                exception = e;
            }
        }

        // The heartbeat is armed only on success, so a failed load never produces a timeout error.
        if (adGroup != null) {
            _heartbeatMonitor();
        }

        final SPXException finalException = exception;

        // Observers are told in a separate task queued behind this one; they get a null group with
        // an exception on failure, or a group with a null exception on success.
        _pool.execute(new Runnable() {
            @Override
            public void run() {
                for (Observer observer : mObservers) {
                    observer.onLoadedAds(SpotXAdPlayerBase.this, adGroup, finalException);
                }
            }
        });
    }

    protected void bgStart() {
        dumper.start();
    }

    protected void bgPlay() {
        dumper.play();
    }

    protected void bgStop() {
        dumper.stop();
    }

    protected void bgPause() {
        dumper.pause();
        // Suspending stops missed pings during a pause from raising a heartbeat error.
        _heartbeatSuspend();
    }

    protected void bgResume() {
        dumper.resume();
        // Clears the suspension and arms a fresh full timeout.
        _heartbeatResume();
    }

    protected void bgSkip() {
        dumper.skip();
    }

    protected void bgClose() {
        dumper.close();
    }

    // SPXRuntime.MessageHandler implementation ------------------------------------------------------------------------

    @Override
    public boolean onMessage(final SPXRpc message, SPXException exception) {
        // Returns true for the three methods handled, false for any other; handling is deferred to
        // the pool so it stays ordered with control calls, and the exception argument is not read.
        if (message.method.equals(".ping")) {
            _pool.execute(new Runnable() {
                @Override
                public void run() {
                    _heartbeatCheck(message.params);
                }
            });

            return true;
        }

        if (message.method.equals(".event")) {
            _pool.execute(new Runnable() {
                @Override
                public void run() {
                    evaluateEvent(message.params); //background thread
                }
            });

            return true;
        }

        if (message.method.equals(".window")) {
            _pool.execute(new Runnable() {
                @Override
                public void run() {
                    _evaluateWindow(message.params);
                }
            });

            return true;
        }

        return false;
    }

    // Private handlers ------------------------------------------------------------------------------------------------

    abstract class ObserverRunnable implements Runnable {
        public Observer observer;

        private ObserverRunnable() {}
    }

    /**
     * Runs synchronously on the calling thread, over a copy taken under the observer-list lock, so
     * observers added or removed during callbacks do not disturb the iteration; null entries are
     * skipped.
     */
    private void _eachObserver(ObserverRunnable runnable) {
        ArrayList<Observer> localObservers;
        synchronized (mObservers) {
            localObservers = new ArrayList<Observer>(mObservers);
        }
        for (Observer observer : localObservers) {
            if (observer != null) {
                runnable.observer = observer;
                runnable.run();
            }
        }
    }

    protected void evaluateEvent(final JSONObject params) { //This runs in the background pool thread

        String adId = "";
        String event = "";
        String data = "";

        // getString throws at the first missing key, leaving later fields at "": a message lacking
        // "event" keeps both event and data empty even if "data" is present.
        try {
            adId = params.getString("id");
            event = params.getString("event");
            data = params.getString("data");
        } catch (JSONException e) {
            // soak up the exceptions and continue
        }

        final AdEvent adEvent = AdEvent.fromString(event);
        // Null when adId matches no ad in the group, including when adId stayed "".
        final SpotXAd playingAd = findAdInGroup(adId);
        final View playerView = getPlayerView();

        // The Moat call is posted to the main thread, so it is not ordered with the observer
        // callbacks that follow on this thread.
        if (moatTracker != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    moatTracker.trackEvent(adEvent, params, playingAd, playerView);
                }
            });
        }

        // Per-ad events skip observers when the ad is unknown, except ADCLICKTHRU, which passes
        // the ad even when it is null; the group events pass adGroup.
        switch (adEvent) {
            case ADGROUPSTART:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        observer.onGroupStart(adGroup);
                    }
                });
                break;
            case ADGROUPEND:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        observer.onGroupComplete(adGroup);
                    }
                });
                // Observers hear of the group's end before teardown is started.
                _shutdown();
                break;
            case ADSTARTED:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        if (playingAd != null) {
                            observer.onStart(playingAd);
                        }
                    }
                });
                break;
            case ADPLAYING:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        if (playingAd != null) {
                            observer.onPlay(playingAd);
                        }
                    }
                });
                break;
            case ADPAUSED:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        if (playingAd != null) {
                            observer.onPause(playingAd);
                        }
                    }
                });
                break;
            case ADTIMECHANGE:
                if (playingAd != null) {
                    try {
                        // The time is read again from "data" as a number; if it is not numeric, no
                        // time update is sent.
                        final double seconds = params.getDouble("data");
                        _eachObserver(new ObserverRunnable() {
                            @Override
                            public void run() {
                                observer.onTimeUpdate(playingAd, seconds);
                            }
                        });
                    } catch (JSONException e) {}
                }
                break;
            case ADCLICKTHRU:
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        observer.onClick(playingAd);
                    }
                });
                break;
            case ADVIDEOCOMPLETE:
                if (playingAd != null) {
                    _eachObserver(new ObserverRunnable() {
                        @Override
                        public void run() {
                            observer.onComplete(playingAd);
                        }
                    });
                }
                break;
            case ADSKIPPED:
                if (playingAd != null) {
                    _eachObserver(new ObserverRunnable() {
                        @Override
                        public void run() {
                            observer.onSkip(playingAd);
                        }
                    });
                }
                break;
            case ADUSERCLOSE:
                if (playingAd != null) {
                    _eachObserver(new ObserverRunnable() {
                        @Override
                        public void run() {
                            observer.onUserClose(playingAd);
                        }
                    });
                }
                break;
            case ADERROR:
                data = (data == null) ? "" : data;
                // The error is reported only for a known ad, but shutdown happens either way.
                final SPXException exception = new SPXPlaybackException(data);
                if (playingAd != null) {
                    _eachObserver(new ObserverRunnable() {
                        @Override
                        public void run() {
                            observer.onError(playingAd, exception);
                        }
                    });
                }
                _shutdown();
                break;
            default:
                break;
        }
    }

    protected SpotXAd findAdInGroup(String adId) {
        // Linear search that returns the first ad whose id equals adId.
        if (adGroup == null || adGroup.ads == null) return null;
        for (SpotXAd ad : adGroup.ads) {
            if (ad.id.equals(adId)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * Only the heartbeat cancel runs here; teardown is posted to the main thread, which owns the
     * WebView-backed runtime. The null checks and the nulling make a second shutdown do nothing.
     */
    private void _shutdown() { //This runs in the background pool thread
        _heartbeatCancel();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context != null) {
                    context.getLocationManager().stopMonitoringLocation();
                }
                if (runtime != null) {
                    runtime.unregisterObserver(SpotXAdPlayerBase.this);
                    runtime = null;
                }
                if (dumper != null) {
                    dumper.shutdown();
                    dumper = null;
                }
            }
        });
    }

    // Utilities -------------------------------------------------------------------------------------------------------

    public static Activity getActivity(Context context)
    {
        // Unwraps ContextWrapper layers until an Activity appears; returns null once the chain
        // reaches a context that is neither.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    // Open/Beacon -----------------------------------------------------------------------------------------------------

    private void _evaluateWindow(JSONObject params) {
        String event = "";
        String url = "";
        try {
            event = params.getString("event");
            url = params.getString("url");
        } catch (JSONException e) {}

        // Drops any URL not starting with "http", including the "" left when parsing failed.
        if (url == null || !url.startsWith("http")) {
            return;
        }

        // Events other than "open" and "beacon" are ignored.
        switch (event) {
            case "open":
                _openUrl(url);
                break;
            case "beacon":
                _callUrl(url);
                break;
        }
    }

    private void _openUrl(final String url) {
        // Called directly on the pool thread rather than queued: it pauses the dumper and suspends
        // the heartbeat before the browser is shown.
        bgPause();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context ctx;
                // A set clickthruContext takes precedence over the activity from the player
                // context.
                if (clickthruContext != null) {
                    ctx = clickthruContext;
                }
                else {
                    ctx = context.getActivity();
                }
                Intent intent = new Intent(ctx, InAppBrowserActivity.class);
                intent.putExtra("in_app_browser_url", url);
                ctx.startActivity(intent);
            }
        });
    }


    /**
     * Runs on its own thread so a slow beacon request cannot hold up the pool queue.
     */
    private void _callUrl(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn;
                    URL serverAddress = new URL(url);
                    // use a null cookiemanager
                    CookieHandler tempCookieManager = null;

                    try {
                        // The process-wide default cookie handler is cleared around openConnection
                        // and restored afterwards; if that throws SecurityException,
                        // tempCookieManager stays null and nothing is restored.
                        CookieHandler previousCookieManager = CookieHandler.getDefault();
                        CookieHandler.setDefault(null);
                        tempCookieManager = previousCookieManager; } catch (SecurityException ex) {
                    }

                    //open a URL connection
                    conn = (HttpURLConnection)serverAddress.openConnection();

                    // Restore the previous default cookie manager
                    if (tempCookieManager != null) {
                        CookieHandler.setDefault(tempCookieManager);  }

                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", runtime.getUserAgent());
                    try {
                        // Let HttpURLConnection handle the streaming mode
                        conn.setChunkedStreamingMode(0);
                        //retrieve the response from server
                        int responseCode =conn.getResponseCode();
                        SPXLog.d(TAG, "Fire Beacon response: " + responseCode);
                    }
                    catch (Exception e) {
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // Catches failures outside the request itself, such as a malformed URL.
                    SPXLog.d("Beacon URL Error: ",e.getMessage());
                }
            }
        }).start();
    }

    // Heartbeat -------------------------------------------------------------------------------------------------------

    private void _heartbeatCheck(JSONObject params) {
        SPXLog.v(TAG, "Heartbeat Received");
        // Every ping first cancels the pending timeout, which then is re-armed or dropped below.
        _heartbeatCancel();

        Boolean shutdown = false;
        String message = null;

        try {
            shutdown = params.getBoolean("shutdown");
            message = params.getString("message");
        } catch (JSONException e) {}

        if (shutdown) {
            SPXLog.e(TAG, "Heartbeat Shutdown");
            message = (message == null) ? "Heartbeat shutdown" : message;
            final SPXException exception = new SPXPlaybackException(message);
            _eachObserver(new ObserverRunnable() {
                @Override
                public void run() { observer.onError(null, exception); }
            });
            _shutdown();
        } else {
            // Re-arming respects suspension, so a ping received while paused arms nothing.
            _heartbeatMonitor();
        }
    }

    private void _heartbeatMonitor() {
        if (_heartbeatSuspended) {
            return;
        }

        SPXLog.v(TAG, "Monitor Heartbeat");
        // One-shot timer: it reports the error to observers with a null ad but neither shuts down
        // nor re-arms. The field is overwritten, so callers cancel any pending future first where
        // one may exist.
        _heartbeatFuture = _pool.schedule(new Runnable() {
            @Override
            public void run() {
                SPXLog.e(TAG, "Heartbeat Timeout");
                final SPXHeartbeatException exception = new SPXHeartbeatException();
                _eachObserver(new ObserverRunnable() {
                    @Override
                    public void run() {
                        observer.onError(null, exception); }
                });
            }
        }, HeartbeatTimeout, TimeUnit.MILLISECONDS);
    }

    private void _heartbeatCancel() {
        SPXLog.v(TAG, "Monitor Heartbeat Cancel");
        if (_heartbeatFuture != null) {
            // Passing false does not interrupt a timeout task that is already running.
            _heartbeatFuture.cancel(false);
            _heartbeatFuture = null;
        }
    }

    private void _heartbeatSuspend() {
        _heartbeatSuspended = true;
        _heartbeatCancel();
    }

    private void _heartbeatResume() {
        _heartbeatSuspended = false;
        _heartbeatCancel();
        _heartbeatMonitor();
    }
}
