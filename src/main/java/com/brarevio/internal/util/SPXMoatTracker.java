/*
 * Relays ad player events to a Moat video tracker. The constructor starts Moat analytics for the
 * app. setAdRequest and setMoatPartnerCode must be called before a tracker is created, since
 * creation reads the request and the code. On ADSTARTED with an ad, any old tracker is stopped and
 * a new one is created with metadata and the ad duration scaled to milliseconds. Each later event
 * maps to a Moat event stamped with the last playhead. Stop, skip, user close and complete
 * dispatch their event and drop the tracker.
 */
package com.brarevio.internal.util;

import android.app.Application;
import android.view.View;

import com.brarevio.internal.SPXContext;
import com.brarevio.v4.SpotXAdPlayer;
import com.brarevio.v4.SpotXAdRequest;
import com.brarevio.v4.datamodel.SpotXAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MoatVideoEvent;
import unnamed.MoatEventType;
import unnamed.MoatAnalytics;
import unnamed.MoatFactory;
import unnamed.MoatOptions;
import unnamed.MoatVideoTracker;
import unnamed.MoatPartnerData;

public class SPXMoatTracker
{
    public static final String TAG = SPXMoatTracker.class.getSimpleName();
    /**
     * Null whenever no ad is being tracked; events then have no effect.
     */
    private MoatVideoTracker _moatVideoTracker = null;

    /**
     * Last playhead in milliseconds, taken from ADTIMECHANGE and stamped on every dispatched
     * event.
     */
    private int _playheadMillis = 0;

    private String _moatPartnerCode = null;
    /**
     * Set on ADSTARTED and cleared once creation has been attempted. If the ADSTARTED event
     * carried no ad, the flag stays set and creation happens at the next event that has one.
     */
    private boolean _createTracker = false;

    private SPXContext _context;
    public SPXMoatTracker(SPXContext context)
    {
        // Start Moat analytics for the application
        MoatOptions options = new MoatOptions();
        // The activity's application context is cast to Application for Moat's start call.
        MoatAnalytics.getInstance().start(options, (Application)context.getActivity().getApplicationContext());
        _context = context;
    }

    private SpotXAdRequest _request = null;
    public void setAdRequest(SpotXAdRequest request) {
        _request = request;
    }

    public void setMoatPartnerCode(String code)
    {
        _moatPartnerCode = code;
    }

    // Forwards ad player events to the Moat video tracker
    public void trackEvent(SpotXAdPlayer.AdEvent event, JSONObject state, SpotXAd ad, View adView)
    {
        // Create and track Moat Tracker at ADSTARTED event
        if (event == SpotXAdPlayer.AdEvent.ADSTARTED) {
            _createTracker = true;
        }

        if (_createTracker && ad != null) {

            // A tracker left over from an earlier ad is stopped before it is replaced.
            if (_moatVideoTracker != null) {
                _moatVideoTracker.stopTracking();
                _moatVideoTracker = null;
            }

            // The playhead is reset so the new ad starts at 0.
            _playheadMillis = 0;

            Map<String, String> moatMetadata = new HashMap<>(6);
            moatMetadata.put("adid", ad.id);
            // level1 is the application package name
            moatMetadata.put("level1", _context.getActivity().getPackageName());
            // This reads _request, so setAdRequest must already have been called.
            moatMetadata.put("level2", _request.channel);
            moatMetadata.put("level3", ad.id);
            // A null placement type is sent as None.
            moatMetadata.put("level4", (_request.placementType == null) ? "None" : _request.placementType);
            moatMetadata.put("splicer1", "com.brarevio-4.0.1");

            MoatFactory moatFactory = MoatFactory.getInstance();
            if (moatFactory != null) {
                _moatVideoTracker = moatFactory.createVideoTracker(new MoatPartnerData(_moatPartnerCode));
                if (_moatVideoTracker == null) {
                    SPXLog.e(TAG, "Error creating MOAT ReactiveVideoTracker");
                }
                else {
                    // The duration is scaled by 1000 and truncated: 15.5 gives 15500.
                    _moatVideoTracker.trackVideoAd(moatMetadata,
                        (int)(ad.duration * 1000),
                        adView);
                } // _moatVideoTracker != null
            }
            else {
                SPXLog.e(TAG, "Error creating MOAT Factory");
            }

            // Cleared even when creation failed, so there is no new attempt until the next
            // ADSTARTED.
            _createTracker = false;
        }

        // Without a tracker every event is ignored, including ADTIMECHANGE, so the playhead is not
        // updated either.
        if (_moatVideoTracker == null) return;

        switch (event) {
            case ADSTARTED: {
                // ADSTARTED sends both START and PLAYING; the playhead is 0 when the tracker was
                // just created.
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_START, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_PLAYING, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }

            case ADPLAYING: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_PLAYING, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADPAUSED: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_PAUSED, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADSTOPPED: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_STOPPED, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                // Terminal events stop tracking and drop the tracker, so later events are ignored
                // until the next ADSTARTED.
                _moatVideoTracker.stopTracking();
                _moatVideoTracker = null;
                break;
            }
            case ADTIMECHANGE: {
                try {
                    // The data value is scaled by 1000, so 2.75 becomes 2750. A missing or
                    // non-numeric value leaves the playhead unchanged.
                    _playheadMillis = (int)(state.getDouble("data") * 1000);
                }
                catch (JSONException e) {}
                break;
            }
            // A user close is reported to Moat as a skip.
            case ADUSERCLOSE:
            case ADSKIPPED: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_SKIPPED, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                _moatVideoTracker.stopTracking();
                _moatVideoTracker = null;
                break;
            }
            case ADVOLUMECHANGE: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_VOLUME_CHANGE, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADVIDEOFIRSTQUARTILE: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_FIRST_QUARTILE, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADVIDEOMIDPOINT: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_MID_POINT, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADVIDEOTHIRDQUARTILE: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_THIRD_QUARTILE, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                break;
            }
            case ADVIDEOCOMPLETE: {
                MoatVideoEvent moatEvent = new MoatVideoEvent(MoatEventType.AD_EVT_COMPLETE, _playheadMillis);
                _moatVideoTracker.dispatchEvent(moatEvent);
                _moatVideoTracker.stopTracking();
                _moatVideoTracker = null;
                break;
            }
            // Other events have no Moat counterpart and are ignored.
            default: {
                break;
            }
        } // switch(event)
    }
}
