/*
 * Cycles the screen through four states: two ad attempts from an interstitial waterfall, one GIF
 * shown for a fixed time, then a countdown screen, and back to the first ad. runCurrentState
 * performs the current state's action, and advanceState moves to the next state and runs it. Each
 * step ends in a callback, the waterfall's onDisplayResult or a CountDownTimer's onFinish, that
 * checks the state is still the one it served before advancing. The shared timings object is
 * rewritten by ad results and read by the countdown screen. The GIF list comes from AppDataCache.
 */
package com.pellavia.app.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellavia.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdNetworkMetrics;
import unnamed.AppDataCache;
import unnamed.DisplayContentListener;
import unnamed.GifImage;
import unnamed.InterstitialAdWaterfall;
import unnamed.Listener;
import unnamed.OptionValues;
import unnamed.VideoCompletionEvent;
import unnamed.WindfallLog;

/**
 * This class loads GIFs during an interstitial Ad waterfall
 */
public class TrendingGIFsActivity extends AppCompatActivity implements DisplayContentListener {

    @BindView(R.id.draweeView)
    SimpleDraweeView draweeView;

    @BindView(R.id.smallTextView)
    TextView smallTextView;

    @BindView(R.id.timerTextView)
    TextView timerTextView;

    /**
     * Current step of the cycle. Timer and ad callbacks read it to reject advances meant for
     * another state.
     */
    private PlaybackState state = PlaybackState.Ad1;
    private List<GifImage> gifs;
    /**
     * Position of the next GIF to show; wraps to 0 once it passes the end of the list.
     */
    private int gifIndex = 0;
    /**
     * advanceState moves through these in order, Ad1, Ad2, GIF, UpdateTxt, then back to Ad1.
     */
    enum PlaybackState { Ad1, Ad2, GIF, UpdateTxt };
    /**
     * Title and durations in seconds for the countdown screen and for how long each GIF stays up.
     */
    private OptionValues timings;
    private InterstitialAdWaterfall waterfall;
    private CountDownTimer updateTimer, gifTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_list);
        // Keeps the display on while GIFs and ads play without touch input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);

        // Created before the GIF load begins, so the waterfall already exists when the first Ad1
        // step runs.
        setUpAdWaterfall();

        timings = new OptionValues();
        // Starts at 8 seconds for both the countdown and each GIF; onDisplayResult later rewrites
        // the countdown title and length.
        timings.setCountdownSeconds(8);
        timings.setItemSeconds(8);
        timings.setTitle(getString(R.string.fetching_your_gifs));

        // The cycle starts only when loadGifs calls runCurrentState from its callback. If loading
        // fails, a toast says so and nothing runs.
        state = PlaybackState.Ad1;
        loadGifs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Timers are cancelled here only when the activity is finishing. On a plain pause they
        // keep running and can still advance the state; onDestroy cancels them in any case.
        if (isFinishing()) {
            if (updateTimer != null) {
                updateTimer.cancel();
                updateTimer = null;
            }
            if (gifTimer != null) {
                gifTimer.cancel();
                gifTimer = null;
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        WindfallLog.showToast(this, "Low memory in trending gifs");
    }

    /**
     * Make sure to cleanup
     */
    @Override
    public void onDestroy() {
        WindfallLog.logDebug("TrendingGIFs - onDestroy");
        // Metrics are saved with no listener, so the outcome is not observed.
        AdNetworkMetrics.getInstance().saveMetrics(null);

        if (updateTimer != null)
            updateTimer.cancel();
        if (gifTimer != null)
            gifTimer.cancel();

        if (null != waterfall)
            waterfall.cleanup();

        // Only a hint to the runtime, which may skip the collection.
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested again on every resume. Each return to the foreground also calls
        // cancelCurrent on the waterfall.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (null != waterfall)
            waterfall.cancelCurrent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If the device reports any other orientation, portrait is requested again.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            WindfallLog.logDebug("TrendingGIFs - Reset screen orientation to portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Synchronized on the activity. advanceState already holds the same lock when it calls in,
     * which Java allows because monitors are reentrant.
     */
    private synchronized void runCurrentState() {
        // Once the activity is finishing, the cycle stops here: no new ad, GIF or timer is
        // started.
        if (isFinishing()) {
            WindfallLog.logDebug("TrendingGIFs - Activity is finishing, skip move forward");
            return;
        }

        switch (state) {
            // Both ad states do the same work and differ only in which state follows, so each
            // cycle makes two ad attempts.
            case Ad1: WindfallLog.logDebug("TrendingGIFs - Attempt Ad Waterfall 1");
                startAdWaterfall();
                break;
            case Ad2: WindfallLog.logDebug("TrendingGIFs - Attempt Ad Waterfall 2");
                startAdWaterfall();
                break;
            case GIF: WindfallLog.logDebug("TrendingGIFs - Play GIFs");
                displayNextGif();
                break;
            case UpdateTxt: WindfallLog.logDebug("TrendingGIFs - Show Update Screen");
                showUpdateScreen();
                break;
        }
    }

    /**
     * Move state forward
     */
    private synchronized void advanceState() {
        // Kept only for the log line below.
        final PlaybackState oldState = state;

        switch (state) {
            case Ad1: state = PlaybackState.Ad2;
                break;
            case Ad2: state = PlaybackState.GIF;
                break;
            case GIF: state = PlaybackState.UpdateTxt;
                break;
            case UpdateTxt: state = PlaybackState.Ad1;
                break;
        }

        WindfallLog.logDebug("TrendingGIFs - UpdateState called, moving from " + oldState + " to " + state + ".");

        // Advancing always runs the new state at once, so every caller that advances also starts
        // the next step.
        runCurrentState();
    }

    /**
     * Display an updating message
     */
    private void showUpdateScreen() {
        WindfallLog.logDebug("TrendingGIFs - showUpdateScreen");

        // A GIF timer still running is cancelled so it cannot fire while this screen counts down.
        if (gifTimer != null) {
            gifTimer.cancel();
            gifTimer = null;
        }

        smallTextView.setText(timings.getTitle());
        draweeView.setVisibility(View.GONE);
        smallTextView.setVisibility(View.VISIBLE);
        timerTextView.setVisibility(View.VISIBLE);

        // With a 12 second countdown the timer runs 12000 ms and ticks every second.
        // millisUntilFinished divided by 1000 truncates, so a tick at 11998 ms shows 11.
        updateTimer = new CountDownTimer(timings.getCountdownSeconds() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerTextView.setText(getString(R.string.gif_next_prefix) + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                timerTextView.setText(R.string.quick_ad);
                updateTimer = null;
                // The state check keeps a stale timer from advancing once something else has moved
                // the cycle on.
                if (state == PlaybackState.UpdateTxt) {
                    advanceState();
                } else {
                    WindfallLog.logError("TrendingGIFs - End of update screen. Current state: " + state + ", Should be: " + PlaybackState.UpdateTxt);
                }
            }
        }.start();
    }

    /**
     * Load a new GIf
     */
    private void displayNextGif() {
        WindfallLog.logDebug("TrendingGIFs - displayNextGif");

        if (isFinishing()) {
            WindfallLog.logDebug("TrendingGIFs - displayNextGif, activity is finishing");
            return;
        }

        // With no GIFs no timer is started, and no other callback advances from GIF, so the cycle
        // stops in this state.
        if (gifs == null || gifs.size() == 0) {
            WindfallLog.showToast(this, "No gifs found");
            return;
        } 

        WindfallLog.logDebug("TrendingGIFs - displayNextGif, display next gif");
        // Wraps the index: with 3 GIFs, after index 2 is shown the index is 3, so the next call
        // shows index 0.
        if (gifs.size() <= gifIndex) { gifIndex = 0; }

        draweeView.setVisibility(View.VISIBLE);
        smallTextView.setVisibility(View.GONE);
        timerTextView.setVisibility(View.GONE);

        // The timer starts before the image is requested, so the GIF state lasts itemSeconds
        // whether or not the image loads.
        gifTimer = new CountDownTimer(timings.getItemSeconds() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) { }

            @Override
            public void onFinish() {
                gifTimer = null;
                if (state == PlaybackState.GIF) {
                    advanceState();
                } else {
                    WindfallLog.logError("TrendingGIFs - End of displayNextGif. Current state: " + state + ", Should be: " + PlaybackState.GIF);
                }
            }
        }.start();

        GifImage choice = gifs.get(gifIndex);
        if (!isFinishing()) {
            // Fresco fetches the WebP URL and, with auto play on, starts the animation once it has
            // loaded.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(choice.getWebpUrl())
                    .setAutoPlayAnimations(true)
                    .build();
            draweeView.setController(controller);
        }

        // Advanced after use so the next GIF state shows the following item.
        gifIndex++;
    }

    /**
     * Populate the gifs from app data cache
     */
    private void loadGifs() {
        AppDataCache.getInstance().loadGifs(new Listener<List<GifImage>>() {
            @Override
            public void onValue(List<GifImage> gifImages) {
                WindfallLog.logDebug("TrendingGIFs - setUpGiphy, successfully loaded gifs");
                // Copied into a new list, so later changes to the list passed in do not shift the
                // indexes used here.
                gifs = new ArrayList<>(gifImages);
                // State is still Ad1 at this point, so this starts the first ad attempt.
                runCurrentState();
            }

            @Override
            public void onEvent(String errorMessage, int event) {
                WindfallLog.logDebug("TrendingGIFs - setUpGiphy, failed to load gifs");
                Toast.makeText(getApplicationContext(), "Unable to load gifs", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Load the Adwaterfall system
     */
    private void setUpAdWaterfall() {
        // Guarded so repeated calls reuse one waterfall.
        if (null == waterfall) {
            WindfallLog.logDebug("Initialize the ad waterfall");
            // This activity implements DisplayContentListener and is passed in, so ad events come
            // back to onDisplayMessage, onDisplayComplete and onDisplayResult.
            waterfall = new InterstitialAdWaterfall(this, null, this, InterstitialAdWaterfall.WaterfallMode.Preroll);
            waterfall.init(null);
        } else {
            WindfallLog.logDebug("Ad waterfall already initialized");
        }
    }

    /**
     * Begin ad exposure
     */
    private void startAdWaterfall() {
        if (null != waterfall) {
            WindfallLog.logDebug("YouTubeVideo - Start Ad Waterfall");
            // The outcome arrives later through onDisplayResult, which advances the state.
            waterfall.startWaterfall(InterstitialAdWaterfall.DisplayMode.None);
        } else {
            WindfallLog.logDebug("YouTubeVideo - Unable to start Ad Waterfall, interstitialAdWaterfall is null");
        }
    }

    /**
     *
     * @param message Message to display along with ad video
     */
    @Override
    public void onDisplayMessage(String message) {
        WindfallLog.logDebug("TrendingGIFs - startDisplayContent called. (" + message + ")");
        // runOnUiThread runs the view change on the main thread, and runs it at once if the caller
        // is already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerTextView.setText(R.string.quick_ad);
            }
        });
    }

    @Override
    public void onDisplayComplete(InterstitialAdWaterfall.DisplayMode displayMode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smallTextView.setText("");
            }
        });
    }

    /**
     *
     * @param provider provider name
     * @param adFinished True when ad video or rewarded activity is finished
     */
    @Override
    public void onDisplayResult(String provider, Boolean adFinished, InterstitialAdWaterfall.DisplayMode displayMode) {
        WindfallLog.logDebug("TrendingGIFs - contentFinished for provider: " + provider + ", success: " + adFinished);

        // This choice sets what the next countdown screen shows. A finished ad gives the
        // next_update title and 12 seconds; anything else gives the fetching title and 8 seconds.
        // Ad2's result comes last before the countdown, so it overrides Ad1's.
        if (adFinished) {
            timings.setTitle(getString(R.string.next_update));
            timings.setCountdownSeconds(12);
            savePrerollCompletion(provider);
        } else {
            timings.setTitle(getString(R.string.fetching_your_gifs));
            timings.setCountdownSeconds(8);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an ad state may advance here. A late result during a GIF or the countdown
                // is logged and ignored.
                if (state == PlaybackState.Ad1 || state == PlaybackState.Ad2) {
                    advanceState();
                } else {
                    WindfallLog.logError("TrendingGIFs - End of playing Ad. Wrong Current state: " + state);
                }
            }
        });
    }

    /**
     * Record a preroll video completion event in the app data cache
     * @param provider provider name
     */
    private void savePrerollCompletion(String provider) {
        // Recorded with the fixed type "preroll" and the provider name, and saved with no
        // listener.
        VideoCompletionEvent evt = new VideoCompletionEvent("preroll", provider);
        AppDataCache.getInstance().saveVideoCompletion(evt, null);
    }
}
