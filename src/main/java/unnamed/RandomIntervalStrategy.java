/*
 * Paces requests with a timer whose interval is redrawn at random in whole seconds. A success
 * draws from the configured range, and a failure draws from the same range shifted up by a fixed
 * step. As with the other timer strategies, a true isAvailable restarts the timer; callers call
 * start before polling and report each outcome afterwards.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class RandomIntervalStrategy implements AdNetworkController {
    private Random random = new Random();
    private String label;

    private int maxInterval;
    private int minInterval;
    private int backoffStep;

    private IntervalTimer timer;

    private RandomIntervalStrategy() { }

    public RandomIntervalStrategy(String label, int minInterval, int maxInterval, int backoffStep) {
        this.label = label + "_" + this.getClass().getSimpleName();

        // Intervals are in seconds with a floor of 30. maxInterval is raised to the clamped
        // minimum when below it, as nextInt needs a range.
        if (minInterval < 30) {
            minInterval = 30;
        }
        if (maxInterval < minInterval) {
            maxInterval = minInterval;
        }

        this.maxInterval = maxInterval;
        this.minInterval = minInterval;
        this.backoffStep = backoffStep;

        long seconds = computeInterval(0);

        this.timer = new IntervalTimer(this.label + "Timer", seconds, TimeUnit.SECONDS);
    }

    /**
     * Draws a whole number uniformly between min plus backoff and max plus backoff, inclusive. The
     * constructor's clamping keeps max at least min, so the nextInt bound is at least 1; e.g. min
     * 30, max 60, backoff 15 gives 45 to 75.
     */
    private long computeInterval(int backoff) {
        int top = maxInterval + backoff;
        int bot = minInterval + backoff;

        return random.nextInt(top - bot + 1) + bot;
    }

    /**
     * Reuses the existing timer and its current interval; only after close is a fresh interval
     * drawn.
     */
    @Override
    public void start() {
        WindfallLog.logDebug(label + " - init");

        if (timer == null) {
            long seconds = computeInterval(0);

            timer = new IntervalTimer(label + "Timer", seconds, TimeUnit.SECONDS);
        }

        timer.reset();
    }

    /**
     * A true result restarts the timer, so each allowed request uses up the drawn interval.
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

    @Override
    public void close() {
        WindfallLog.logDebug(label + " - destroy");

        // After close, start must run before isAvailable, requestSucceeded or requestFailed, which
        // use the timer unchecked.
        if (timer != null) {
            timer = null;
        }
    }

    /**
     * The step does not accumulate: repeated failures keep drawing from the same shifted range
     * rather than widening it.
     */
    private void increaseBackoff() {
        long seconds = computeInterval(backoffStep);

        WindfallLog.logDebug(label + " - increaseBackoff, set interval: " + seconds);

        timer.setInterval(seconds);
    }

    private void decreaseBackoff() {
        long seconds = computeInterval(0);

        WindfallLog.logDebug(label + " - decreaseBackoff, set interval: " + seconds);

        timer.setInterval(seconds);
    }

    private void resetTimer() {
        WindfallLog.logDebug(label + " - reset");

        timer.start();
    }
}
