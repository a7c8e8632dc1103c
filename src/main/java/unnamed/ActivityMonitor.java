/*
 * Polls the current activity on a background Timer at a fixed rate and passes each non-null one to
 * an ActivityChecker. startMonitoring and stopMonitoring are synchronized and share the volatile
 * running flag. Repeated starts therefore create no second timer, and a stop cancels both the
 * timer and its task.
 */
package unnamed;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class ActivityMonitor {
    /**
     * The timer thread reads this without taking the lock, hence volatile; a task that sees it
     * false cancels itself.
     */
    public volatile boolean running = false;
    private final ActivityChecker listener;
    private Timer timer;

    public ActivityMonitor(ActivityChecker listener) {
        this.listener = listener;
    }

    /**
     * Delay and period are converted to milliseconds, so 2 seconds becomes 2000. A later call
     * while running is ignored, even with different timing, until stopMonitoring runs.
     */
    public synchronized void startMonitoring(long delay, long period, TimeUnit unit) {
        if (!running) {
            WindfallLog.logDebug("startMonitoringActivity " + delay + ":" + period + " - " + unit);
            running = true;
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (running) {
                        Activity activity = CurrentActivityFinder.getCurrentActivity();
                        if (activity != null) {
                            // Exceptions from the checker are logged here, so one failing check
                            // does not end the Timer thread and stop all later ticks.
                            try {
                                listener.checkActivity(activity);
                            } catch (Exception e) {
                                WindfallLog.logExceptionWithMessage("Error Monitoring activity.", e);
                            }
                        }
                    } else {
                        this.cancel();
                    }
                }
            }, TimeUnit.MILLISECONDS.convert(delay, unit), TimeUnit.MILLISECONDS.convert(period, unit));
        }
    }

    /**
     * Clears running before cancelling, so a task already inside run() skips the checker on its
     * next tick.
     */
    public synchronized void stopMonitoring() {
        WindfallLog.logDebug("stopMonitoring");
        if (running) {
            running = false;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }
}
