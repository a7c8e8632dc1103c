/*
 * Keeps a lazily created singleton pair of counter registries, one scoped to the current UTC hour
 * and one to the current UTC day, and persists both as JSON snapshots in the default shared
 * preferences. Every record method increments one metric name in both registries through
 * hourlyCounter and dailyCounter. Those two first compare the stored period with now under a
 * single lock and roll over when it has changed. An hourly rollover turns the finished counts into
 * a queued payload and posts a delayed task to the main thread, while a daily rollover only starts
 * a fresh registry. The constructor reloads both saved snapshots before marking the instance
 * initialized.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.codahale.metrics.Counter;
import com.codahale.metrics.MetricRegistry;
import com.google.gson.JsonSyntaxException;
import com.pellavia.app.WindfallApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Counts ad network requests and plays in hourly and daily registries that are stored in the
 * default shared preferences.
 *
 * When a counter is accessed in a later hour than the current hourly collection, the finished
 * hourly counters are queued and sent to the server after a random delay of up to ten minutes.
 */
public class AdNetworkMetrics {
    /**
     * Created on the first getInstance call; the constructor reads shared preferences, so that
     * first call also loads the saved snapshots.
     */
    private static AdNetworkMetrics instance;

    /**
     * Both registries are replaced with new objects on rollover rather than cleared, so a Counter
     * obtained before a rollover no longer belongs to the live registry.
     */
    private MetricRegistry hourlyRegistry = new MetricRegistry();
    private MetricRegistry dailyRegistry = new MetricRegistry();

    /**
     * Start of the UTC hour or day each registry covers; null until the first counter access or a
     * load supplies one.
     */
    private CalendarDate hourlyPeriod;
    private CalendarDate dailyPeriod;

    /**
     * Only the latest archived hour is kept, and each posted send task reads this field when it
     * runs. If a newer payload is queued before an older task fires, both tasks send the newer
     * one.
     */
    private MetricsPayload pendingPayload;

    /**
     * Guards the periods and registries. saveMetrics reacquires it from inside hourlyCounter and
     * dailyCounter, which works because Java monitors are reentrant.
     */
    private final Object lock = new Object();

    /**
     * Stays false while the constructor loads saved counts, so a stored period from an earlier
     * hour or day is kept during loading instead of triggering a rollover. The first access after
     * construction then rolls it over, archiving a stale hour or discarding a stale day.
     */
    private boolean initialized = false;
    /**
     * Bound to the main looper, so the send task runs on the main thread whichever thread
     * triggered the rollover.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hands the pending payload to AppDataCache.saveSettings and leaves pendingPayload set
     * afterwards.
     */
    final Runnable sendMetricsTask = new Runnable() {
        @Override
        public void run() {
            if (pendingPayload != null) {
                WindfallLog.logDebug("AdNetworkMetrics - Send Metrics to server");
                AppDataCache.getInstance().saveSettings(pendingPayload);
            }
        }
    };

    private final Random random = new Random();

    /**
     * Loads daily before hourly and sets initialized only after both, because the loaders feed
     * counts through the same counter lookups that would otherwise roll stale periods over. A
     * missing or unparsable snapshot just leaves that registry empty.
     */
    private AdNetworkMetrics() {
        boolean success = loadDailyMetrics();

        if (success) {
            WindfallLog.logDebug("Loaded network daily metrics");
        } else {
            WindfallLog.logDebug("Failed to load network daily metrics");
        }

        success = loadHourlyMetrics();

        if (success) {
            WindfallLog.logDebug("Loaded network hourly metrics");
        } else {
            WindfallLog.logDebug("Failed to load network hourly metrics");
        }

        initialized = true;
    }

    public static synchronized AdNetworkMetrics getInstance() {
        if (instance == null) {
            instance = new AdNetworkMetrics();
        }

        return instance;
    }

    /**
     * Each record method increments the same name in both registries. The per-network names embed
     * the network string, e.g. network foo gives AN/foo/Requests/Total.
     */
    public void recordVideoAttempt() {
        final String MetricName = "Waterfall/Video/Attempts";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    public void recordVideoSuccess() {
        final String MetricName = "Waterfall/Video/Success";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
   }

    public void recordRequest(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Requests/Total";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    /**
     * Reads the daily registry. Looking up an unseen name registers a zero counter, so a read
     * alone adds the name to the next saved snapshot.
     */
    public long getRequestCount(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Requests/Total";

        return dailyCounter(MetricName).getCount();
    }

    public void recordRequestSkipped(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Requests/Skipped";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    public void recordRequestSuccess(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Requests/Success";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    public void recordRequestFailure(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Requests/Failure";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    public void recordPlaySuccess(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Plays/Success";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    /**
     * Reads the hourly registry, so this count restarts at each UTC hour; like getRequestCount,
     * the read may also trigger a rollover.
     */
    public long getPlaySuccessCount(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Plays/Success";

        return hourlyCounter(MetricName).getCount();
    }

    public void recordPlayFailure(String forNetwork) {
        final String MetricName = "AN/" + forNetwork + "/Plays/Failure";
        WindfallLog.logInfo(MetricName + " + 1");

        hourlyCounter(MetricName).inc();
        dailyCounter(MetricName).inc();
    }

    /**
     * Under the lock, rolls the hour over when needed and then returns the named counter. The
     * counter map is copied and archiveCounters runs before hourlyPeriod advances, because it
     * stamps the snapshot with the old period. saveMetrics then persists the new, empty hourly
     * registry.
     */
    private Counter hourlyCounter(String named) {
        Counter c;

        synchronized(lock) {
            CalendarDate currentPeriod = currentHourlyPeriod();

            if (hourlyPeriod == null) {
                hourlyPeriod = currentPeriod;
                hourlyRegistry = new MetricRegistry();
            } else if (initialized && !hourlyPeriod.matches(currentPeriod)) {
                archiveCounters(new HashMap<String, Counter>(hourlyRegistry.getCounters()));

                hourlyPeriod = currentPeriod;
                hourlyRegistry = new MetricRegistry();

                saveMetrics(null);
            }

            // MetricRegistry.counter already returns an existing counter, so both branches yield
            // the one registered under this name.
            SortedMap<String, Counter> counters = hourlyRegistry.getCounters();
            if (counters.containsKey(named)) {
                c = counters.get(named);
            } else {
                c = hourlyRegistry.counter(named);
            }
        }

        return c;
    }

    /**
     * Mirrors hourlyCounter, but a daily rollover discards the finished day's counts without
     * archiving them.
     */
    private Counter dailyCounter(String named) {
        Counter c;

        synchronized(lock) {
            CalendarDate currentPeriod = currentDailyPeriod();

            if (dailyPeriod == null) {
                dailyPeriod = currentPeriod;
                dailyRegistry = new MetricRegistry();
            }
            else if (initialized) {
                if (!dailyPeriod.matches(currentPeriod)) {
                    dailyPeriod = currentPeriod;

                    dailyRegistry = new MetricRegistry();
                    saveMetrics(null);
                }
            }

            SortedMap<String, Counter> counters = dailyRegistry.getCounters();
            if (counters.containsKey(named)) {
                c = counters.get(named);
            } else {
                c = dailyRegistry.counter(named);
            }
        }

        return c;
    }

    /**
     * Truncates now in UTC to midnight, e.g. 14:37:12.500 becomes 00:00:00.000 of the same day.
     * The hourly version below keeps the hour and gives 14:00:00.000.
     */
    private CalendarDate currentDailyPeriod() {
        return CalendarDate.now().
                zone(TimeZones.UTC).
                hour(0).
                minute(0).
                second(0).
                millisecond(0);
    }

    private CalendarDate currentHourlyPeriod() {
        return CalendarDate.now().
                zone(TimeZones.UTC).
                minute(0).
                second(0).
                millisecond(0);
    }

    /**
     * Copies each count into a snapshot stamped with the hourlyPeriod field, so the caller must
     * run it before that field moves to the new hour.
     */
    private void archiveCounters(Map<String, Counter> counters) {
        MetricsSnapshot snapshot = new MetricsSnapshot();

        snapshot.period = hourlyPeriod;

        Set<Map.Entry<String, Counter>> set = counters.entrySet();
        for (Map.Entry<String, Counter> item: set) {
            String metricName = item.getKey();
            long count = item.getValue().getCount();

            snapshot.counters.put(metricName, count);
        }

        publishSnapshot(snapshot);
    }

    /**
     * Skips snapshots with no period or no counters, so an hour with nothing recorded sends
     * nothing. Otherwise it builds the payload with the device id, stores it through
     * SharedPrefsStore before scheduling, and then posts the send task.
     */
    private void publishSnapshot(MetricsSnapshot snapshot) {
        if (snapshot.period != null && snapshot.counters.size() > 0) {
            pendingPayload = new MetricsPayload();
            pendingPayload.setPeriod(snapshot.period);
            pendingPayload.setCounters(snapshot.counters);

            DeviceIdProvider provider = DeviceIdProvider.from(WindfallApplication.getInstance().getApplicationContext());
            String userId = provider.getId();

            pendingPayload.setUserId(userId);

            SharedPrefsStore.saveLastNetworkMetricsQueued(WindfallApplication.getInstance().getApplicationContext(), pendingPayload);

            int delay = randomDelay();
            handler.postDelayed(sendMetricsTask, delay);
        }
    }

    /**
     * Uniform in 0 to 599,999 milliseconds, because nextInt excludes its bound.
     */
    private int randomDelay() {
        return random.nextInt(600000);
    }

    /**
     * Writes daily then hourly while holding the lock. It calls back inside the lock with true
     * only if both commits succeeded; a null callback is allowed, as the rollover paths pass.
     */
    @SuppressLint("CommitPrefEdits")
    public void saveMetrics(ResultCallback cb) {
        boolean dailySuccess = false;
        boolean hourlySuccess = false;

        synchronized(lock) {
            dailySuccess = saveRegistry(dailyPeriod, dailyRegistry, "ad_network_usage_daily_metrics");
            hourlySuccess = saveRegistry(hourlyPeriod, hourlyRegistry, "ad_network_usage_hourly_metrics");

            if (cb != null) {
                cb.onResult(dailySuccess && hourlySuccess);
            }
        }
    }

    /**
     * Serializes period and counts as one JSON string under the given key. commit writes
     * synchronously and returns whether it succeeded, and that result is returned here.
     */
    private boolean saveRegistry(CalendarDate fromPeriod, MetricRegistry byRegistry, String inPrefKey) {
        MetricsSnapshot snapshot = new MetricsSnapshot();
        snapshot.period = fromPeriod;

        Set<Map.Entry<String, Counter>> set = byRegistry.getCounters().entrySet();
        for (Map.Entry<String, Counter> item: set) {
            String metricName = item.getKey();
            long count = item.getValue().getCount();

            snapshot.counters.put(metricName, count);
        }

        String storage = GsonFactory.getGsonWithAdapters().toJson(snapshot);

        WindfallLog.logDebug("storing " + inPrefKey + ": " + storage);

        return PreferenceManager.getDefaultSharedPreferences(WindfallApplication.getInstance().getApplicationContext()).
                edit().
                putString(inPrefKey, storage).
                commit();
    }

    /**
     * Sets dailyPeriod from the snapshot before re-adding counts, so dailyCounter finds a period
     * and, with initialized still false, adds the counts to the current registry without resetting
     * it. A null counters map becomes empty, and a parse error leaves the period and registry
     * untouched.
     */
    private boolean loadDailyMetrics() {
        synchronized(lock) {
            String storage = PreferenceManager.getDefaultSharedPreferences(WindfallApplication.getInstance().getApplicationContext()).getString("ad_network_usage_daily_metrics", "");
            if (storage == "")
                return false;

            WindfallLog.logDebug("just loaded daily metrics: " + storage);
            try {
                MetricsSnapshot snapshot = GsonFactory.getGsonWithAdapters().fromJson(storage, MetricsSnapshot.class);

                dailyPeriod = snapshot.period;

                if (snapshot.counters == null) {
                    snapshot.counters = new TreeMap<>();
                }

                Set<Map.Entry<String, Long>> set = snapshot.counters.entrySet();
                for (Map.Entry<String, Long> item : set) {
                    String metricName = item.getKey();
                    long count = item.getValue().longValue();

                    dailyCounter(metricName).inc(count);
                }

                return true;
            } catch (JsonSyntaxException jse) {
                WindfallLog.logException(jse);
                return false;
            }
        }
    }

    /**
     * Same steps as loadDailyMetrics for the hourly registry. A stored hour older than now stays
     * in place until the first access after construction archives it.
     */
    private boolean loadHourlyMetrics() {
        synchronized(lock) {
            String storage = PreferenceManager.getDefaultSharedPreferences(WindfallApplication.getInstance().getApplicationContext()).getString("ad_network_usage_hourly_metrics", "");
            if (storage == "")
                return false;

            WindfallLog.logDebug("just loaded hourly metrics: " + storage);
            try {
                MetricsSnapshot snapshot = GsonFactory.getGsonWithAdapters().fromJson(storage, MetricsSnapshot.class);

                hourlyPeriod = snapshot.period;

                if (snapshot.counters == null) {
                    snapshot.counters = new TreeMap<>();
                }

                Set<Map.Entry<String, Long>> set = snapshot.counters.entrySet();
                for (Map.Entry<String, Long> item : set) {
                    String metricName = item.getKey();
                    long count = item.getValue().longValue();

                    hourlyCounter(metricName).inc(count);
                }

                return true;
            } catch (JsonSyntaxException jse) {
                WindfallLog.logException(jse);
                return false;
            }
        }
    }

    /**
     * Shape shared by persisted registries and archived hours; the TreeMap keeps metric names
     * sorted in the JSON.
     */
    public class MetricsSnapshot {
        private CalendarDate period;
        private Map<String, Long> counters = new TreeMap<String, Long>();
    }

}
