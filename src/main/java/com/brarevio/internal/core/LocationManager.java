/*
 * Contract for reading the current country and location, and for starting and stopping location
 * monitoring.
 */
package com.brarevio.internal.core;

import android.location.Location;

public interface LocationManager
{
    public String getCurrentCountry();
    public Location getCurrentLocation();

    void startMonitoringLocation();
    void stopMonitoringLocation();
}
