package com.brarevio.internal.util.info;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarevio.internal.SPXContext;

/**
 * Get GDPR IABs Consent shared prefs values.
 */
public class SPXGDPRCMP {

    private SharedPreferences _prefs;

    /**
     * Create a new instance.
     *
     * @param context The SDK context.
     */
    public SPXGDPRCMP(SPXContext context) {
        // Uses the app's default preferences, where the IABConsent_* keys live; each getter
        // returns null when its key is unset.
        _prefs = PreferenceManager.getDefaultSharedPreferences(context.getActivity().getApplicationContext());
    }

    public String isSubjectToGDPR() {
        return _prefs.getString("IABConsent_SubjectToGDPR", null);
    }

    public String consentString() {
        return _prefs.getString("IABConsent_ConsentString", null);
    }
}
