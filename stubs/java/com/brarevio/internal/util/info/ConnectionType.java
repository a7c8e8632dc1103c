/*
 * Stand-in for the SpotX SDK's connection types (not served), valued as OpenRTB's connectiontype.
 */
package com.brarevio.internal.util.info;

public enum ConnectionType {
    UNKNOWN(0), ETHERNET(1), WIFI(2), CELLULAR_DATA_2G(4), CELLULAR_DATA_3G(5), CELLULAR_DATA_4G(6);

    private final int _value;

    ConnectionType(int value) {
        _value = value;
    }

    public int getValue() {
        return _value;
    }
}
