/*
 * Lets requests through only inside daily time windows and only when a timer interval has elapsed.
 * Each user falls into a group derived from a hash of the user id. The group picks a weekday on
 * which requests are skipped and how far into the UTC day the first window starts. The day's
 * windows are laid out with fixed spacing and saved in shared preferences per network. isAvailable
 * rebuilds them when a new day makes them stale, and request outcomes redraw the timer interval at
 * random.
 */
package unnamed;

import com.pellavia.app.WindfallApplication;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class SessionStrategy implements AdNetworkController {
    /**
     * Today's windows in time order, kept under the key windfall_sessions_ plus the network name.
     * The list is empty on a skip day or when no window starts today.
     */
    private ArrayList<Session> sessions;

    private Random random = new Random();

    private String label;
    private String networkName;

    private int sessionModulus;
    private int group;

    private int sessionCount;

    private int sessionLength;
    private int sessionSpacing;

    private int dailyLimit;

    private int maxInterval;
    private int minInterval;

    private IntervalTimer timer;

    private SessionStrategy() {

    }

    /**
     * createSessions reads the group, count, length, spacing and limit, so all of them are set
     * before loadSessions runs. The group is computed after sessionModulus because it depends on
     * it. The interval bounds are used only later, by the outcome calls.
     */
    public SessionStrategy(String label, int minInterval, int maxInterval, int sessionModulus, int sessionCount, int seshLen, int seshSpace, int dailyLimit) {
        this.label = label + "_" + this.getClass().getSimpleName();
        this.networkName = label;

        this.sessionModulus = Math.max(sessionModulus, 2);
        this.group = computeGroup();

        this.sessionCount = sessionCount;

        this.sessionLength = seshLen;
        this.sessionSpacing = seshSpace;

        this.dailyLimit = dailyLimit;

        loadSessions();

        this.maxInterval = maxInterval;
        this.minInterval = minInterval;

        // The initial interval is 0 seconds. A real interval is set only after the first
        // requestSucceeded or requestFailed.
        this.timer = new IntervalTimer(this.label + "Timer", 0, TimeUnit.SECONDS);
    }

    /**
     * A user who is not logged in gets group 0. Otherwise the checksum of the user id's hashCode
     * is reduced modulo sessionModulus, e.g. a value of 17 with modulus 3 gives group 2.
     */
    private int computeGroup() {
        int group = 0;

        if (AppDataCache.getInstance().isLoggedIn()) {
            String userId = AppDataCache.getInstance().getUser().getId().toString();
            Murmur3Checksum checksum = new Murmur3Checksum();
            checksum.update(userId.hashCode());

            long value = checksum.getValue();
            group = (int) (value % sessionModulus);
        }

        return group;
    }

    /**
     * The size check runs before sessionsStale, which reads the first and last entries and so
     * needs a non-empty list.
     */
    private void loadSessions() {
        String metricsKey = String.format("%s_%s", "windfall_sessions", this.networkName);

        sessions = (ArrayList<Session>) SharedPrefsStore.getMetricsList(WindfallApplication.getInstance().getApplicationContext(), metricsKey);

        if (sessions == null || sessions.size() == 0 || sessionsStale()) {
            createSessions();
        }
    }

    /**
     * On a skip day this returns with an empty list and saves nothing. Otherwise the first window
     * starts the request offset after UTC midnight, and each later one starts sessionSpacing
     * minutes after the previous end. Windows starting on another day are dropped; e.g. offset
     * 120, length 60, spacing 30 and count 3 give 02:00-03:00, 03:30-04:30 and 05:00-06:00.
     */
    private void createSessions() {
        ArrayList<Session> series = new ArrayList<>();

        int day = CalendarDate.now().zone(TimeZones.UTC).weekday();
        boolean skipDay = (group + day) % 7 == 0;

        if (skipDay) {
            sessions = new ArrayList<>();
            return;
        }

        CalendarDate start = null;
        CalendarDate end = null;

        for (int i = 0; i < sessionCount; i++) {
            if (start == null) {
                int offset = computeRequestOffset();
                start = startOfToday().plusMinutes(offset); // minutes

                end = start.plusMinutes(sessionLength); // minutes
            }
            else {
                start = end.plusMinutes(sessionSpacing); // minutes
                end = start.plusMinutes(sessionLength); // minutes
            }

            if (start.dayNumber() == CalendarDate.now().zone(TimeZones.UTC).dayNumber()) {
                Session session = new Session(start, end);
                series.add(session);
            }
        }

        sessions = new ArrayList<>(series);

        String metricsKey = String.format("%s_%s", "windfall_sessions", this.networkName);
        SharedPrefsStore.saveMetricsList(WindfallApplication.getInstance().getApplicationContext(), sessions, metricsKey);
    }

    /**
     * Rotates the group by the weekday within totalDays. When totalDays is a multiple of 7, the
     * result is lowered by one, so it can be -1.
     */
    private int computeDayOffset(int totalDays) {
        int day = CalendarDate.now().zone(TimeZones.UTC).weekday();
        int offset = (this.group + day) % totalDays;

        if (totalDays % 7 == 0) {
            return offset - 1;
        }

        return offset;
    }

    /**
     * totalDays shrinks the modulus by a weekday term, e.g. modulus 3 on weekday 4 gives 3 - 7/7 =
     * 2. The minutes per slot are the daily limit, or the session length when no limit is set,
     * capped at 1440 / totalDays. With group 1 the slot index is (1 + 4) % 2 = 1, so a 60-minute
     * length gives a 60-minute offset.
     */
    private int computeRequestOffset() {
        int day = CalendarDate.now().zone(TimeZones.UTC).weekday();
        int daysInWeek = this.sessionModulus;
        int totalDays = daysInWeek - ((day + daysInWeek) / 7);

        int dayOffset = computeDayOffset(totalDays);

        if (this.dailyLimit > 0) {
            // compute minutes doled out between session modulus days
            return Math.min(this.dailyLimit, 1440/totalDays) * dayOffset; // 24 hours per day * 60 minutes per hour
        } else {
            // length of session, bounded by minutes doled out between session modulus days
            return Math.min(this.sessionLength, 1440/totalDays) * dayOffset;// 24 hours per day * 60 minutes per hour
        }
    }

    private CalendarDate startOfToday() {
        return CalendarDate.now().
                zone(TimeZones.UTC).
                hour(0).
                minute(0).
                second(0).
                millisecond(0);
    }

    /**
     * Stale requires both conditions: today is later than the first window's day, and the last
     * window's end satisfies isEndOfDay. The list must be non-empty.
     */
    private boolean sessionsStale() {
        int currentDay = CalendarDate.now().zone(TimeZones.UTC).dayNumber();

        return currentDay > sessions.get(0).getStart().zone(TimeZones.UTC).dayNumber() && sessions.get(sessions.size()-1).getEnd().isEndOfDay();
    }

    /**
     * Inclusive on both ends. max must be at least min, since nextInt throws
     * IllegalArgumentException for a bound below 1.
     */
    private long randomBetween(int min, int max) {
        return random.nextInt(max - min + 1) + min;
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
     * Checks run in order: skip day, missing list, then an empty or stale list, which rebuilds the
     * windows and denies this call so that the next call sees them. The timer restarts whenever it
     * has elapsed, even outside a window. It is used unchecked, so start must follow any close.
     */
    @Override
    public boolean isAvailable() {
        int today = CalendarDate.now().zone(TimeZones.UTC).weekday();
        // This local shadows the group field and holds the rotated value, which is zero on the
        // group's skip day.
        int group = (this.group + today) % 7;
        boolean skipDay = group == 0;

        if (skipDay) {
            WindfallLog.logDebug(String.format("Skip requests from group %d for day: %d", this.group, today));
            return false;
        }

        if (sessions == null) {
            WindfallLog.logDebug("Sessions not setup, return false");
            return false;
        }

        if (sessions.size() == 0 || sessionsStale()) {
            WindfallLog.logDebug("Calculate sessions for the new day");

            createSessions();
            return false;
        }

        boolean inSession = false;

        // Sessions run in time order: the first one that has started and not yet ended is open
        // now, and one that has not started ends the search.
        for (Session s : sessions) {
            if (s.getStart().isPast()) {
                if (!s.getEnd().isPast()) {
                    inSession = true;
                    break;
                }
            } else {
                break;
            }
        }

        WindfallLog.logDebug(label + " - withinSession: " + inSession);

        Boolean intervalExceeded = timer.isElapsed();

        WindfallLog.logDebug(label + " - intervalExceeded: " + intervalExceeded);

        if (intervalExceeded) {
            resetTimer();
        }

        WindfallLog.logDebug(label + " - canSendRequest: " + (intervalExceeded && inSession));

        return intervalExceeded && inSession;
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
     * Only the timer is dropped; the windows stay, and start rebuilds the timer with a 0-second
     * interval.
     */
    @Override
    public void close() {
        WindfallLog.logDebug(label + " - destroy");

        if (timer != null) {
            timer = null;
        }
    }

    /**
     * Draws from minInterval to maxInterval seconds, e.g. 30 to 120, while decreaseBackoff draws
     * from 0 to minInterval. Both do nothing once close has dropped the timer.
     */
    private void increaseBackoff() {
        if (timer != null) {
            long seconds = randomBetween(minInterval, maxInterval);

            WindfallLog.logDebug(label + " - increaseBackoff, set interval: " + seconds);

            timer.setInterval(seconds);
        }
    }

    private void decreaseBackoff() {
        if (timer != null) {
            long seconds = randomBetween(0, minInterval);

            WindfallLog.logDebug(label + " - decreaseBackoff, set interval: " + seconds);

            timer.setInterval(seconds);
        }
    }

    private void resetTimer() {
        if (timer != null) {
            WindfallLog.logDebug(label + " - reset");

            timer.start();
        }
    }
}
