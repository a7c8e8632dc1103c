/*
 * Tracks the device's latest location through Android's location service and reverse-geocodes it
 * to a country code. startMonitoringLocation picks a provider from the granted permissions, seeds
 * the stored fix with that provider's last known location, and registers this object for updates.
 * onLocationChanged then overwrites the fix, which the getters read. stopMonitoringLocation
 * unregisters the listener. The minimum update interval and distance come from the context
 * settings.
 */
package com.brarevio.internal;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.brarevio.internal.core.LocationManager;
import com.brarevio.internal.util.SPXLog;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DefaultLocationManager implements LocationListener, LocationManager {
  private final String TAG                  = DefaultLocationManager.class.getSimpleName();
  private android.location.LocationManager  _locationManager;
  private Location                          _location;
  private SPXContext                        _ctx;

  public DefaultLocationManager(SPXContext context) {
    _ctx      = context;
    _location = null;
  }

  @Override
  public void startMonitoringLocation() {
    // Defaults of 35000 ms and 100 metres apply when the settings lack these keys. They are passed
    // to requestLocationUpdates as the minimum time and distance between updates.
    Long minTime      = _ctx.getSettings().getLong("dlm.min_update_time", 35000);
    float minDistance = _ctx.getSettings().getFloat("dlm.min_update_distance", 100);
    String provider;

    // Coarse permission is checked first, so with both permissions granted the network provider is
    // chosen. Fine permission alone selects the passive provider, which only receives fixes that
    // other requests produce.
    if (checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)){
      provider = android.location.LocationManager.NETWORK_PROVIDER;
    } else if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION)){
      provider = android.location.LocationManager.PASSIVE_PROVIDER;
    } else {
      provider = null;
    }

    if (provider != null) {
      Context activity = _ctx.getActivity();

      // If the service is unavailable (null), nothing is registered and the stored location keeps
      // its previous value.
      _locationManager = (android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

      if (_locationManager != null) {
        // Rechecked through ContextCompat right before the system calls that need a location
        // permission.
        int fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // updates are requested when at least one location permission is granted
        if (fine != PackageManager.PERMISSION_GRANTED && coarse != PackageManager.PERMISSION_GRANTED) {
          SPXLog.w(TAG, "Location not enabled.");
        } else {
          // This can be null until the first update arrives. Updates are delivered on the looper
          // of the thread that calls this method.
          _location = _locationManager.getLastKnownLocation(provider);
          _locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
        }
      }
    } else {
      SPXLog.w(TAG, "Location permission not granted.");
    }
  }

  @Override
  public void stopMonitoringLocation() {
    // The field is set only once a provider was chosen, so calling stop before a successful start
    // does nothing.
    if(_locationManager != null) {
      _locationManager.removeUpdates(this);
    }
  }

  @Override
  public Location getCurrentLocation() {
    // Returns null before monitoring starts, without permission, or while no fix has arrived.
    return _location;
  }

  /**
   * Uses only the first geocoder match for the last known location. No location yet, an I/O
   * failure or no match returns null.
   */
  @Override
  public String getCurrentCountry() {
    if (_location == null) {
      return null;
    }
    Geocoder geocoder = new Geocoder(_ctx.getActivity(), Locale.getDefault());
    try {
      // Requests at most one result. The call runs synchronously on the caller's thread.
      List<Address> listAddresses = geocoder.getFromLocation(_location.getLatitude(), _location.getLongitude(), 1);

      if (null != listAddresses && !listAddresses.isEmpty()) {
        return listAddresses.get(0).getCountryCode();
      }
    } catch (IOException e) {
    }

    return null;
  }

  private boolean checkPermissions(String providerPermission) {
    // checkCallingOrSelfPermission also accepts a permission held by an IPC caller, not just this
    // app.
    return _ctx.getActivity().checkCallingOrSelfPermission(providerPermission) == PackageManager.PERMISSION_GRANTED;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Each update replaces the stored fix, so getCurrentLocation and getCurrentCountry always use
    // the newest one.
    this._location = location;
  }

  /**
   * Provider status and enable/disable events are ignored, and the last fix is kept.
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
  }

  @Override
  public void onProviderEnabled(String provider) {

  }

  @Override
  public void onProviderDisabled(String provider) {

  }
}
