/*
 * Hosts a full-screen ad shown through the shared YuMeAdWrapper. onCreate sets a fullscreen theme,
 * keeps the screen on, binds the two layouts, hands itself to the wrapper and arms a one-shot
 * timer. About 50 ms later the timer thread posts showAdTask to the UI thread. That task stretches
 * the frame layout to the window size and asks the wrapper to display into it, closing the
 * activity if the wrapper returns false. Orientation changes resize the frame again, and a back
 * press notifies the wrapper before finishing.
 */
package com.pellavia.app.ads.providers;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.WindfallLog;
import unnamed.YuMeAdWrapper;

public class YumeAdActivity extends Activity {
    private Timer timer;

    @BindView(R.id.rlayout)
    RelativeLayout rLayout;

    @BindView(R.id.flayout)
    FrameLayout fLayout;

    YuMeAdWrapper wrapper = YuMeAdWrapper.getInstance();
    DisplayMetrics metrics = new DisplayMetrics();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme has to be set before super.onCreate to apply to this window.
        this.setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);

        // requestWindowFeature only takes effect before setContentView, which forces this order.
        this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        this.setContentView(R.layout.activity_yume_ad);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Bind to Views
        ButterKnife.bind(this);

        // With no wrapper the activity closes before any timer is armed, so the display path never
        // runs without one.
        if(wrapper == null) {
            WindfallLog.logError("yumeWrapper is null, cant play yume ad");
            this.finish();
            return;
        } else {
            wrapper.setActivity(this);
        }

        //Show the ad shortly after creation, via a one-shot timer
        scheduleAd();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    @Override
    public void onBackPressed()
    {
        WindfallLog.logDebug("onBackPressed called.");
        wrapper.backKeyPressed();
        this.finish();
    }

    private void onOrientationChanged(int newOrientation)
    {
        switch(newOrientation)
        {
            case Configuration.ORIENTATION_UNDEFINED:
                WindfallLog.logDebug("New Orientation: " + "UNDEFINED");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                WindfallLog.logDebug("New Orientation: " + "PORTRAIT");
                resizeAdLayout();
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                WindfallLog.logDebug("New Orientation: " + "LANDSCAPE");
                resizeAdLayout();
                break;
            default:
                WindfallLog.logDebug("New Orientation: " + newOrientation);
        }
    }

    private void scheduleAd()
    {
        // The null check stops a repeat call from arming a second timer while one is pending.
        if(timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, which is why onTimerFired hands
                    // the UI work to the main thread.
                    onTimerFired();
                }
            }, 50);
        }
    }

    void cancelTimer()
    {
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void onTimerFired()
    {
        // Cancelling the spent timer ends its thread, and nulling it lets scheduleAd arm a fresh
        // one later.
        cancelTimer();
        this.runOnUiThread(showAdTask);
    }

    private Runnable showAdTask = new Runnable(){
        public void run() {
            try {
                resizeAdLayout();
                if(wrapper.displayAd(fLayout) == false) {
                    finish();
                }
            }
            catch(Exception ex) {
                // Any exception from resizing or display is only logged, and the activity stays
                // open.
                WindfallLog.logExceptionWithMessage("YuMe - Exception Displaying Ad.", ex);
            }
        }
    };

    void resizeAdLayout()
    {
        // Re-reads the display size on each call, so after a rotation the width and height swap;
        // 1080x1920 in portrait becomes 1920x1080 in landscape.
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        rLayout.setPadding(0, 0, 0, 0);

        ViewGroup.LayoutParams layoutParams = fLayout.getLayoutParams();
        // A frame that has not been laid out may have no params, so new ones sized to the window
        // are created; otherwise the existing ones are edited and set again so the new size is
        // applied.
        if(layoutParams == null)
            layoutParams = new FrameLayout.LayoutParams(windowWidth, windowHeight);
        else {
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;
        }

        fLayout.setLayoutParams(layoutParams);
        WindfallLog.logDebug("Resizing FLayout: Width: " + fLayout.getLayoutParams().width
                + ", Height: " + fLayout.getLayoutParams().height);
    }
}
