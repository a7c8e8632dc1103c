/*
 * Stand-in for the SpotX SDK's context type (not served): what the SDK's parts share for one load.
 */
package com.brarevio.internal;

import android.app.Activity;
import android.content.SharedPreferences;

import com.brarevio.internal.core.LocationManager;
import com.brarevio.internal.core.NetworkManager;

import java.util.concurrent.ExecutorService;

public interface SPXContext {
    Activity getActivity();

    /** The SDK's own settings and stored ids. */
    SharedPreferences getSettings();

    LocationManager getLocationManager();

    NetworkManager getNetworkManager();

    ExecutorService getBackgroundPool();
}
