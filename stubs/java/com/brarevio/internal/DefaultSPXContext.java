/*
 * Stand-in for the SpotX SDK's default context (not served): wires the in-tree DefaultLocationManager
 * and DefaultNetworkManager, the SDK's settings file and a background pool for one activity.
 */
package com.brarevio.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brarevio.internal.core.LocationManager;
import com.brarevio.internal.core.NetworkManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DefaultSPXContext implements SPXContext {
    private final Activity _activity;
    private final SharedPreferences _settings;
    private final LocationManager _locationManager;
    private final NetworkManager _networkManager;
    private final ExecutorService _backgroundPool = Executors.newCachedThreadPool();

    public DefaultSPXContext(Activity activity) {
        _activity = activity;
        _settings = activity.getSharedPreferences("com.brarevio.settings", Context.MODE_PRIVATE);
        _locationManager = new DefaultLocationManager(this);
        _networkManager = new DefaultNetworkManager(this);
    }

    @Override
    public Activity getActivity() {
        return _activity;
    }

    @Override
    public SharedPreferences getSettings() {
        return _settings;
    }

    @Override
    public LocationManager getLocationManager() {
        return _locationManager;
    }

    @Override
    public NetworkManager getNetworkManager() {
        return _networkManager;
    }

    @Override
    public ExecutorService getBackgroundPool() {
        return _backgroundPool;
    }
}
