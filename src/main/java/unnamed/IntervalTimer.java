package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Use this class to set a custom interval time and do something when that interval is reached.
 * <p/>
 * Example: {@code IntervalTimer pingTimer = new IntervalTimer("Ping", 5, TimeUnit.SECONDS); }
 * <p/>
 * Call start() to begin counting and isElapsed() to check whether the interval has passed.
 * reset() clears the start time.
 * <p/>
 * {@code pingTimer.reset(); }
 */
public class IntervalTimer {
    private final String name;
    private long startTime = 0;      // start time
    private final TimeUnit unit;     // convert from
    /**
     * Always kept in milliseconds. The unit is only used to convert values passed to the
     * constructor and setInterval.
     */
    private long interval;           // the interval, in milliseconds

    Boolean elapsed;
    long timeSince;

    /**
     * Creates an interval timer
     * @param name the name used in log messages
     * @param interval the time interval
     * @param timeUnit the time unit of the interval
     */
    public IntervalTimer(String name, long interval, TimeUnit timeUnit) {
        this.name = name;
        unit = timeUnit;
        // For example, 5 SECONDS becomes 5000. TimeUnit.convert saturates at Long.MAX_VALUE
        // instead of overflowing.
        this.interval = TimeUnit.MILLISECONDS.convert(interval, unit);
    }

    /**
     * Starts the timer
     */
    public void start() {
        WindfallLog.logDebug(name + " - start");
        // elapsedRealtime counts from boot, including deep sleep, so wall-clock changes do not
        // move it.
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reset for the next interval.
     */
    public void reset() {
        WindfallLog.logDebug(name + " - reset");
        // With startTime at 0, isElapsed measures from boot, so it is true for any interval
        // shorter than the uptime.
        startTime = 0;
    }

    /**
     * Sets a new interval in the timer's time unit.
     *
     * @param newInterval the new interval
     */
    public void setInterval(long newInterval) {
        WindfallLog.logDebug(name + " - setInterval: " + newInterval + " " + unit.toString());
        interval = TimeUnit.MILLISECONDS.convert(newInterval, unit);
    }

    /**
     * Checks the elapsed time against the interval.
     *
     * @return - true if the timer has reached it's interval, false otherwise.
     */
    public boolean isElapsed() {
        timeSince = SystemClock.elapsedRealtime() - startTime;
        // The comparison is strictly greater, so at exactly the interval the result is still
        // false.
        elapsed = (timeSince > interval);
        WindfallLog.logDebug(name + " - elapsed: " + elapsed + ", timeSince: " + timeSince + ", interval: " + interval);
        return elapsed;
    }
}
