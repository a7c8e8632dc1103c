/*
 * Checks the facts the SDK gathers about the device and app under Robolectric. These are
 * connection type codes, the country before any location, the hashed device id, a persistent app
 * uid, the advertising id fallback and consent values. Robolectric shadows set the active network,
 * the phone's device id and the granted permissions. Each test changes one input and builds a
 * fresh info object to read the value again. setUp gives every test a new activity wrapped in a
 * DefaultSPXContext.
 */
package com.brarevio.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.brarevio.internal.util.info.DeviceInfo;
import com.brarevio.internal.util.info.SPXGDPRCMP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The device, app, advertising-id and consent facts the SpotX SDK sends with a request. */
@RunWith(RobolectricTestRunner.class)
public class SpotXInfoTest {
    private Activity activity;
    private SPXContext context;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its application and
        // window exist before the context wraps it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new DefaultSPXContext(activity);
    }

    /**
     * Installs a connected active network of the given type and subtype on the shadow
     * ConnectivityManager, replacing the previous one.
     */
    private void network(int type, int subtype) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void connectionTypeFollowsTheActiveNetworkOnceItMayBeRead() {
        network(ConnectivityManager.TYPE_WIFI, 0);
        // Without ACCESS_NETWORK_STATE the type reads 0 even though Wi-Fi is active.
        assertEquals(0, new DeviceInfo(context).getConnectionType());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        // With the permission the expected codes are Wi-Fi 2, EDGE 4, HSPA 5 and LTE 6. An
        // unmatched type such as Bluetooth falls back to 0.
        assertEquals(2, new DeviceInfo(context).getConnectionType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(4, new DeviceInfo(context).getConnectionType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
        assertEquals(5, new DeviceInfo(context).getConnectionType());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(6, new DeviceInfo(context).getConnectionType());
        network(ConnectivityManager.TYPE_BLUETOOTH, 0);
        assertEquals(0, new DeviceInfo(context).getConnectionType());

        Activity noConnectivity = Robolectric.buildActivity(NoConnectivityActivity.class).setup().get();
        // A context whose connectivity lookup returns null also yields 0 instead of failing.
        assertEquals(0, new DeviceInfo(new DefaultSPXContext(noConnectivity)).getConnectionType());
    }

    /** A device without the connectivity service. */
    public static class NoConnectivityActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            // Only the connectivity lookup is removed; every other service still comes from
            // Activity.
            return Context.CONNECTIVITY_SERVICE.equals(name) ? null : super.getSystemService(name);
        }
    }

    @Test
    public void theCountryIsUnknownBeforeAnyLocation() {
        // Monitoring starts, but no location is ever supplied, so the country stays null.
        DefaultLocationManager location = new DefaultLocationManager(context);
        location.startMonitoringLocation();
        assertNull(location.getCurrentCountry());
    }

    @Test
    public void deviceIdIsSentOnlyHashedAndOnlyWithPhonePermission() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        // The shadow phone reports an id, yet without READ_PHONE_STATE no hash is produced.
        assertNull(new DeviceInfo(context).getImeiHash());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission the result is the expected fixed hash of the set id, not the id
        // itself.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", new DeviceInfo(context).getImeiHash());
    }

    @Test
    public void appUidIsMadeOnceAndKeptInTheSettings() {
        // Two classes with the simple name AppInfo are used: the fully qualified one from
        // util.info and the one in this package. Both must report the same uid.
        String uid = new com.brarevio.internal.util.info.AppInfo(context).getUid();
        // A new context over the same activity reads the same settings, so the stored uid is
        // reused and not regenerated.
        assertEquals(uid, new com.brarevio.internal.util.info.AppInfo(new DefaultSPXContext(activity)).getUid());
        assertEquals(uid, new AppInfo(context).getAppUid());

        context.getSettings().edit().clear().commit();
        // Clearing the settings drops the stored uid, so the next read creates a different one.
        assertNotEquals(uid, new AppInfo(context).getAppUid());
    }

    @Test
    public void advertisingIdFallsBackToAStoredGuidWithoutPlayServices() {
        // The test expects the fallback here: tracking is not limited and the id is 36 characters
        // long, the length of a hyphenated UUID string.
        AdvertisingInfo first = new AdvertisingInfo(context);
        first.load();
        AdvertisingInfo.Info info = first.getInfo();
        assertFalse(info.isLimitAdTrackingEnabled);
        assertEquals(36, info.id.length());

        AdvertisingInfo second = new AdvertisingInfo(new DefaultSPXContext(activity));
        second.load();
        // A second instance on a new context returns the same id, so the fallback id is stored and
        // read back.
        assertEquals(info.id, second.getInfo().id);
    }

    @Test
    public void consentIsReadFromTheIabKeys() {
        // With no consent keys in the default shared preferences, the subject-to-GDPR value reads
        // null instead of a default.
        assertNull(new SPXGDPRCMP(context).isSubjectToGDPR());

        // Both values are read from the app's default shared preferences under the two consent
        // keys and returned unchanged as strings.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString("IABConsent_SubjectToGDPR", "1").putString("IABConsent_ConsentString", "BOEFEAyOEFEAyAHABDENAI4AAAB9vABAASA").commit();
        SPXGDPRCMP consent = new SPXGDPRCMP(context);
        assertEquals("1", consent.isSubjectToGDPR());
        assertEquals("BOEFEAyOEFEAyAHABDENAI4AAAB9vABAASA", consent.consentString());
    }
}
