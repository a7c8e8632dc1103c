package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Helper class for determining the quality of the network connection for the application <br>
 * Threading (Not Thread Safe)
 */
public class NetworkConnectionManager {
    //instance variables
    private static Context appContext = null;
    /**
     * Created on the first getInstance call. Later calls reuse it.
     */
    private static NetworkConnectionManager instance = null;

    /**
     * Constructor
     *
     * @param context application context
     */
    private NetworkConnectionManager(Context context) {
        // If getApplicationContext throws, for example on a null context, appContext stays unset
        // and isConnectedFast later reports false.
        try {
            //Use Application context so we don't created a single instance tied
            //to a single Activity
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            NativeXLog.logErrorWithException("Failed to initialize NetworkConnectionManager", e);
        }
    }

    /**
     * Return instance of the Network Connection Manager
     *
     * @param context activity context
     * @return Network Connection Manager
     */
    public static NetworkConnectionManager getInstance(Context context) {
        if (instance == null) {
            // Only the first context passed in is used. Contexts given on later calls are ignored.
            instance = new NetworkConnectionManager(context);
        }

        return instance;
    }


    /**
     * Utility method for determining if data connection is faster than EDGE
     *
     * @return true if Wi-Fi or a mobile connection faster than EDGE, false otherwise
     */
    public boolean isConnectedFast() {
        boolean fastConnected = false;

        try {
            // Any failure in this block, including a null appContext, leaves the result false.
            ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
            // No active network means the result is false.
            if (activeNetwork != null) {
                // The network must be both connected and fast. A network that is still connecting
                // reports false.
                fastConnected = (activeNetwork.isConnected() &&
                        isFastNetwork(activeNetwork.getType(), activeNetwork.getSubtype()));
            }
        } catch (Exception e) {
            // Log this event and catch this.
            NativeXLog.logError("Exception caught in NetworkCommunicationManager.isConnectedFast() ");
        }

        return fastConnected;
    }

    /**
     * Inner Utility method for determining if data connection speed
     *
     * @param type    - Network Type from {@link android.net.NetworkInfo#getType()}
     * @param subType - Network Subtype from {@link android.net.NetworkInfo#getSubtype()}
     * @return true if Wi-Fi or faster than EDGE, false otherwise
     */
    private boolean isFastNetwork(int type, int subType) {
        // Wi-Fi always returns true, otherwise check for subType's that allow fast data connection
        if (type == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi counts as fast whatever its real throughput.
            return true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes not listed here, including ones newer than LTE such as NR, fall to the
            // default and count as slow.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false;       // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false;       // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false;        // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true;        // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true;        // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false;       // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true;        // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true;        // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true;        // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true;        // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true;        // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true;        // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true;        // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false;        // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true;        // ~ 10+ Mbps
                default:
                    return false;
            }
        } else {
            // Any type other than Wi-Fi or mobile, such as Ethernet or Bluetooth, is treated as
            // not fast.
            return false;
        }
    }
}
