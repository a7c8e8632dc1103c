/*
 * Gathers device attributes for the SDK: carrier, connection type, country, hashed device id,
 * hardware and OS strings, screen size, IP address and location. The constructor fetches the
 * telephony and connectivity services from the activity and takes one snapshot of the active
 * network. getConnectionType classifies that snapshot and passes mobile subtypes to
 * getConnectionSubType. Permission-gated reads go through checkPermission, and location reads go
 * through the SDK's LocationManager, which comes from the same context.
 */
package com.brarevio.internal.util.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.brarevio.internal.SPXContext;
import com.brarevio.internal.core.LocationManager;
import com.brarevio.internal.util.Encrypt;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * Contains device-level information.
 */
public final class DeviceInfo {

    /**
     * Log tag for this class.
     */
    public static final String LOGTAG = "DeviceInfo";

    private LocationManager _locManager;
    private TelephonyManager _teleManager;
    private ConnectivityManager _connectivityManager;
    /**
     * Snapshot from construction time, or null when the connectivity service or
     * ACCESS_NETWORK_STATE was unavailable.
     */
    private NetworkInfo _activeNetwork;

    private SPXContext _context;

    /**
     * Create a new instance.
     *
     * @param context The SDK context.
     */
    public DeviceInfo(SPXContext context) {
        _context = context;
        _locManager = _context.getLocationManager();
        _teleManager = (TelephonyManager)
            context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        _connectivityManager = (ConnectivityManager)
            context.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read once here, so getConnectionType reports the network active at construction, not the
        // current one. Without the service or ACCESS_NETWORK_STATE it stays null (UNKNOWN).
        if (_connectivityManager != null && checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            _activeNetwork = _connectivityManager.getActiveNetworkInfo();
        }
    }

    /**
     * Returns the operator code string from TelephonyManager.getNetworkOperator, and null when the
     * service is missing or the code is empty.
     */
    public String getCarrierId() {
        String carrier = null;

        if (_teleManager != null) {
            String op = _teleManager.getNetworkOperator();
            if (op != null && !op.isEmpty()) {
                carrier = op;
            }
        }

        return carrier;
    }

    /**
     * Returns a ConnectionType int value. The permission is checked again at call time, so a
     * permission revoked after construction yields UNKNOWN even though a snapshot exists. For
     * example, a TYPE_MOBILE snapshot with subtype NETWORK_TYPE_LTE yields CELLULAR_DATA_4G.
     */
    public int getConnectionType() {
        int connectionType = ConnectionType.UNKNOWN.getValue();

        if (_connectivityManager == null ||
            _activeNetwork == null ||
            !checkPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return connectionType;
        }

        if (_connectivityManager != null && _activeNetwork != null) {
            switch (_activeNetwork.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    connectionType = getConnectionSubType(_activeNetwork.getSubtype());
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectionType = ConnectionType.WIFI.getValue();
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectionType = ConnectionType.ETHERNET.getValue();
                    break;
                default:
                    connectionType = ConnectionType.UNKNOWN.getValue();
            }
        }

        return connectionType;
    }

    /**
     * Groups telephony subtypes into generations, for example EDGE as 2G and HSPA as 3G. Any
     * subtype not in these lists, along with NETWORK_TYPE_UNKNOWN, maps to UNKNOWN.
     */
    private int getConnectionSubType(int subType) {
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return ConnectionType.CELLULAR_DATA_2G.getValue();

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return ConnectionType.CELLULAR_DATA_3G.getValue();

            case TelephonyManager.NETWORK_TYPE_LTE:
                return ConnectionType.CELLULAR_DATA_4G.getValue();

            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return ConnectionType.UNKNOWN.getValue();
        }
    }

    /**
     * Taken from the activity's configured locale rather than the SIM or network, as a
     * three-letter ISO code. A locale of en_US gives "USA".
     */
    public String getCountryCode() {
        return _context.getActivity().getResources().getConfiguration().locale.getISO3Country();
    }

    /**
     * Hashes the device id only when the telephony service exists and READ_PHONE_STATE is granted,
     * and returns null otherwise. The unhashed id is never returned from here.
     */
    public String getImeiHash() {
        if (_teleManager != null && checkPermission(Manifest.permission.READ_PHONE_STATE)) {
            String imei = _teleManager.getDeviceId();
            return Encrypt.sha1(imei);
        }
        return null;
    }

    /**
     * Fixed value, returned the same for every device.
     */
    public int getDeviceType() {
        return 1;
    }

    public String getDeviceMake() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceOs() {
        return "Android";
    }

    public String getDeviceHardware() {
        return Build.HARDWARE;
    }

    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reads the JVM default locale, unlike getCountryCode, which reads the activity's resource
     * configuration.
     */
    public String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Width in pixels of the default display as reported by Display.getSize. The system service is
     * fetched again on each call.
     */
    public int getDeviceWidth() {
        Point size = new Point();
        WindowManager wm = (WindowManager)
            _context.getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size.x;
    }

    public int getDeviceHeight() {
        Point size = new Point();
        WindowManager wm = (WindowManager)
            _context.getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        return size.y;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv4 or
     * IPv6. Returns null when no such address exists or the interface listing fails.
     */
    public String getDeviceIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 0 when the LocationManager has no current location; getLongitude below follows the
     * same rule.
     */
    public double getLatitude() {
        Location loc = _locManager.getCurrentLocation();
        return loc != null ? loc.getLatitude() : 0;
    }

    public double getLongitude() {
        Location loc = _locManager.getCurrentLocation();
        return loc != null ? loc.getLongitude() : 0;
    }

    /**
     * Uses checkCallingOrSelfPermission on the activity, so it reflects this app's own grant at
     * call time.
     */
    private boolean checkPermission(String permission) {
        return _context.getActivity().checkCallingOrSelfPermission(permission)
            == PackageManager.PERMISSION_GRANTED;
    }
}
