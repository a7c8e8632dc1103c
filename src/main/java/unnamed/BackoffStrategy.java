/*
 * Paces requests with one timer: a check passes once the current interval has elapsed and restarts
 * the timer. A failed request sets the interval to the configured backoff, and a success sets it
 * back to zero. Callers construct it, call start, then poll isAvailable and report each outcome;
 * close drops the timer until start makes a new one.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class BackoffStrategy implements AdNetworkController {
    private String label;

    private long backoffMillis;

    private IntervalTimer timer;

    private BackoffStrategy() { }

    public BackoffStrategy(String label, long backoffMillis) {
        this.label = label + "_" + this.getClass().getSimpleName();

        this.backoffMillis = backoffMillis;
        this.timer = new IntervalTimer(this.label + "Timer", 0, TimeUnit.SECONDS);
    }

    @Override
    public void start() {
        WindfallLog.logDebug(label + " - init");

        if (timer == null) {
            timer = new IntervalTimer(label + "Timer", 0, TimeUnit.SECONDS);
        }

        timer.reset();
    }

    /**
     * A true result restarts the timer, so each allowed check uses up the interval.
     */
    @Override
    public boolean isAvailable() {
        Boolean canSend = timer.isElapsed();

        WindfallLog.logDebug(label + " - canSendRequest: " + canSend);

        if (canSend) {
            resetTimer();
        }

        return canSend;
    }

    @Override
    public void requestSucceeded() {
        WindfallLog.logDebug(label + " - requestSucceeded");

        decreaseBackoff();
    }

    @Override
    public void requestFailed() {
        WindfallLog.logDebug(label + " - requestFailed");

        increaseBackoff();
    }

    /**
     * Once the timer is nulled, isAvailable and the outcome calls throw until start builds a new
     * one.
     */
    @Override
    public void close() {
        WindfallLog.logDebug(label + " - destroy");

        if (timer != null) {
            timer = null;
        }
    }

    private void increaseBackoff() {
        WindfallLog.logDebug(label + " - increaseBackoff, set interval: " + backoffMillis);

        timer.setInterval(backoffMillis);
    }

    private void decreaseBackoff() {
        WindfallLog.logDebug(label + " - decreaseBackoff");

        timer.setInterval(0);
    }

    private void resetTimer() {
        WindfallLog.logDebug(label + " - reset");

        timer.start();
    }
}
