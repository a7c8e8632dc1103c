/*
 * Stand-in for the SpotX SDK's channel configuration (not served): whether Moat measurement is on
 * and the partner code it reports under.
 */
package com.brarevio.v4.datamodel;

public class SPXConfig {
    private final boolean _moatEnabled;
    private final String _moatPartnerCode;

    public SPXConfig(boolean moatEnabled, String moatPartnerCode) {
        _moatEnabled = moatEnabled;
        _moatPartnerCode = moatPartnerCode;
    }

    public boolean featureMOATEnabled() {
        return _moatEnabled;
    }

    public String getMoatPartnerCode() {
        return _moatPartnerCode;
    }
}
