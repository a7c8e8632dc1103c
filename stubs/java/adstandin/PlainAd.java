/*
 * Shared by the ad SDK stand-ins (AdColony, AerServ, Tremor, YuMe, SpotX; none is served): a plain
 * ad, a full-size view in one solid colour with the word "Ad", that plays for 15 seconds on the
 * main thread and reports its start, each quarter and its end; and the rule for a fill, which the
 * stand-ins share: an ad is there for every named zone or placement while the device is online.
 */
package adstandin;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PlainAd {
    public static final int SECONDS = 15;

    public interface Listener {
        void onAdStart();

        /** 1 to 4; the fourth quarter is the end of the video. */
        void onAdQuarter(int quarter);

        /** Once, when the ad played to its end or was stopped early. */
        void onAdEnd(boolean completed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private int seconds;
    private boolean started;
    private boolean ended;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            if (seconds * 4 / SECONDS > (seconds - 1) * 4 / SECONDS) {
                listener.onAdQuarter(seconds * 4 / SECONDS);
            }
            if (seconds >= SECONDS) {
                end(true);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public PlainAd(Listener listener) {
        this.listener = listener;
    }

    public static boolean isFilled(Context context, String zone) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return zone != null && !zone.isEmpty() && network != null && network.isConnected();
    }

    public static View view(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextSize(48);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public void play() {
        if (!started) {
            started = true;
            listener.onAdStart();
            handler.postDelayed(tick, 1000);
        }
    }

    /** Ends a playing ad early. */
    public void stop() {
        end(false);
    }

    private boolean end(boolean completed) {
        if (ended) {
            return false;
        }
        ended = true;
        handler.removeCallbacks(tick);
        listener.onAdEnd(completed);
        return true;
    }
}
