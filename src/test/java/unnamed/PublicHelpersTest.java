/*
 * Covers standalone helpers, one per test: API URL building, log priorities, parsing of server
 * error bodies, date handling through Gson and shared preferences, an interval timer, a streaming
 * Murmur3 checksum, the fast-network check, and the monitor that polls the resumed activity. The
 * timer test advances Robolectric's clock with SystemClock.sleep instead of waiting in real time.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicHelpersTest {

    @Test
    public void apiUrlsGetTheBaseAndTheAppId() {
        // The app id is appended as a query parameter, after '?' or '&' depending on whether the
        // path already has a query. The flag picks https over http for relative paths.
        assertEquals("http://appclick.co/v1/offers?appId=com.pellavia.app", ApiUrlBuilder.buildUrl("v1/offers", false));
        assertEquals("https://appclick.co/v1/offers?page=2&appId=com.pellavia.app", ApiUrlBuilder.buildUrl("v1/offers?page=2", true));
        // An absolute URL keeps its own scheme even with the secure flag set and only gains the
        // app id.
        assertEquals("http://appclick.co/v1/offers?appId=com.pellavia.app", ApiUrlBuilder.buildUrl("http://appclick.co/v1/offers", true));
    }

    @Test
    public void errorsAndWarningsReachTheLogAtTheirPriority() {
        WindfallLog.logError("claim refused");
        WindfallLog.logWarning("ad config stale");
        List<Integer> priorities = new ArrayList<>();
        // ShadowLog holds all log output, so only these two messages are kept, and other logging
        // cannot change the order being checked.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.equals("claim refused") || item.msg.equals("ad config stale")) {
                priorities.add(item.type);
            }
        }
        assertEquals(Arrays.asList(Log.ERROR, Log.WARN), priorities);
    }

    @Test
    public void errorsCarryTheServersDetailOrCode() {
        // The detail field becomes the message and the HTTP status becomes the code.
        ErrorInfo detail = ApiErrorParser.parseError(error(404, "{\"detail\":\"No such card\",\"code\":\"missing\"}"));
        assertEquals("No such card", detail.getDetails());
        assertEquals(404, detail.getCode());
        // An empty detail falls back to the text of the code field.
        assertEquals("missing", ApiErrorParser.parseError(error(400, "{\"detail\":\"\",\"code\":\"missing\"}")).getDetails());
        // A body that is not JSON gives the generic message.
        assertEquals("Unknown Error Occurred", ApiErrorParser.parseError(error(500, "<html>")).getDetails());
    }

    private static Response<?> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void calendarDatesRoundTripAndCountDays() {
        // Midnight UTC today, so a session ending 90 minutes later stays on the same day.
        CalendarDate start = CalendarDate.now().zone(TimeZones.UTC).hour(0).minute(0).second(0).millisecond(0);
        Gson gson = GsonFactory.getGsonWithAdapters();
        List<Session> sessions = Collections.singletonList(new Session(start, start.plusMinutes(90)));
        SharedPrefsStore.saveMetricsList(RuntimeEnvironment.getApplication(), sessions, "sessions");
        Session read = SharedPrefsStore.getMetricsList(RuntimeEnvironment.getApplication(), "sessions").get(0);
        assertTrue(read.getStart().matches(start));
        assertTrue(read.getEnd().matches(start.plusMinutes(90)));
        assertTrue(gson.fromJson(gson.toJson(start), CalendarDate.class).matches(start));

        // Dates from the backend are UTC, whatever the device's zone.
        TimeZone zone = TimeZone.getDefault();
        // A non-UTC default zone shows that parsing and formatting ignore the device zone. The
        // finally block restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Gson is rebuilt after the zone change so that its adapters are created under that
            // zone.
            gson = GsonFactory.getGsonWithAdapters();
            Date joined = gson.fromJson("\"2026-01-01T00:30:00.000Z\"", Date.class);
            // These are the epoch milliseconds of the UTC instant in the string. A parse in the
            // default zone would be off by that zone's offset.
            assertEquals(1767227400000L, joined.getTime());
            assertEquals("\"2026-01-01T00:30:00.000Z\"", gson.toJson(joined));
        } finally {
            TimeZone.setDefault(zone);
        }

        // The +0000 offset puts this at 23:30 UTC, 30 minutes before midnight, and weekday() gives
        // 3 for it.
        CalendarDate newYearsEve = new CalendarDate("2025-12-31T23:30:00.000+0000");
        assertEquals(3, newYearsEve.weekday());
        // Adding 60 minutes crosses midnight, so dayNumber rises by one.
        assertEquals(newYearsEve.dayNumber() + 1, newYearsEve.plusMinutes(60).dayNumber());
        assertTrue(newYearsEve.isPast());
        // 23:30 counts as end of day, but midnight plus 24 hours, the start of the following day,
        // does not.
        assertTrue(newYearsEve.isEndOfDay());
        assertFalse(start.plusMinutes(24 * 60).isEndOfDay());
    }

    @Test
    public void intervalTimerElapsesOnlyPastItsInterval() {
        // Exactly 5000 ms is not enough: the timer elapses only strictly past its interval, so one
        // more millisecond is needed.
        IntervalTimer timer = new IntervalTimer("test", 5, TimeUnit.SECONDS);
        timer.start();
        SystemClock.sleep(5000);
        assertFalse(timer.isElapsed());
        SystemClock.sleep(1);
        assertTrue(timer.isElapsed());
    }

    @Test
    public void murmur3MatchesTheReferenceHash() {
        Murmur3Checksum checksum = new Murmur3Checksum();
        byte[] text = "The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.US_ASCII);
        // Feeding 3 bytes and then the rest must give the same value as hashing the whole text at
        // once. reset() then restores the initial state for the second hash.
        checksum.update(text, 0, 3);
        checksum.update(text, 3, text.length - 3);
        assertEquals(0x2e4ff723L, checksum.getValue());
        checksum.reset();
        checksum.update("hello".getBytes(StandardCharsets.US_ASCII), 0, 5);
        assertEquals(0x248bfa47L, checksum.getValue());
    }

    @Test
    public void onlyWifiAndFastMobileNetworksCountAsFast() {
        // Clears the cached singleton so the manager is built against this test's connectivity
        // service.
        ReflectionHelpers.setStaticField(NetworkConnectionManager.class, "instance", null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkConnectionManager manager = NetworkConnectionManager.getInstance(RuntimeEnvironment.getApplication());

        // A connected EDGE mobile link counts as slow, LTE counts as fast, and no active network
        // is not fast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertFalse(manager.isConnectedFast());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(manager.isConnectedFast());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(manager.isConnectedFast());
    }

    @Test
    public void activityMonitorHandsTheResumedActivityToItsChecker() throws InterruptedException {
        Activity resumed = Robolectric.buildActivity(Activity.class).setup().get();
        // The latch counts down twice, so the monitor must run its check at least twice within the
        // 5-second wait.
        CountDownLatch checked = new CountDownLatch(2);
        Activity[] seen = new Activity[1];
        ActivityMonitor monitor = new ActivityMonitor(activity -> {
            seen[0] = activity;
            checked.countDown();
        });
        monitor.startMonitoring(0, 10, TimeUnit.MILLISECONDS);
        assertTrue(checked.await(5, TimeUnit.SECONDS));
        monitor.stopMonitoring();
        assertSame(resumed, seen[0]);
        // The running field is read directly and must be false once stopMonitoring has returned.
        assertFalse(monitor.running);
    }
}
