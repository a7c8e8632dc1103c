/*
 * Stand-in for the AerServ SDK's entry point (not served): init is logged; ads need nothing more
 * from it.
 */
package com.aerserv.sdk;

import android.app.Activity;
import android.util.Log;

public class AerServSdk {
    public static boolean init(Activity activity, String appId) {
        Log.i("AerServ", "initialized for " + appId);
        return true;
    }

    public static void setGdprConsentFlag(Activity activity, boolean consent) {
    }
}
