/*
 * Stand-in for the SpotX SDK's public player API (not served): the state that the in-tree
 * SpotXAdPlayerBase works on, the observer it reports to and the runtime's event names.
 */
package com.brarevio.v4;

import android.app.Activity;
import android.content.Context;

import com.brarevio.internal.SPXContext;
import com.brarevio.internal.runtime.SPXAdDumper;
import com.brarevio.internal.runtime.SPXWebViewRuntime;
import com.brarevio.internal.util.SPXMoatTracker;
import com.brarevio.v4.datamodel.SpotXAd;
import com.brarevio.v4.datamodel.SpotXAdGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SpotXAdPlayer {

    protected SPXContext context;
    protected SPXWebViewRuntime runtime;
    protected SPXAdDumper dumper;
    protected SPXMoatTracker moatTracker;
    protected final List<Observer> mObservers = new ArrayList<>();
    /** Where click-throughs open; the player's activity when null. */
    protected Context clickthruContext;

    public void registerObserver(Observer observer) {
        synchronized (mObservers) {
            mObservers.add(observer);
        }
    }

    public abstract void load(Activity activity);

    public abstract void start();

    public abstract void play();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void skip();

    public abstract void close();

    /**
     * Player callbacks; they arrive on the player's background thread.
     */
    public interface Observer {
        SpotXAdRequest requestForPlayer(SpotXAdPlayer player);

        void onLoadedAds(SpotXAdPlayer player, SpotXAdGroup group, Exception e);

        void onGroupStart(SpotXAdGroup group);

        void onStart(SpotXAd ad);

        void onPlay(SpotXAd ad);

        void onPause(SpotXAd ad);

        void onTimeUpdate(SpotXAd ad, double seconds);

        void onClick(SpotXAd ad);

        void onComplete(SpotXAd ad);

        void onSkip(SpotXAd ad);

        void onUserClose(SpotXAd ad);

        void onError(SpotXAd ad, Exception e);

        void onGroupComplete(SpotXAdGroup group);
    }

    /**
     * The runtime's ".event" names, matched without regard to case ("AdStarted" is ADSTARTED).
     */
    public enum AdEvent {
        ADGROUPSTART, ADGROUPEND, ADSTARTED, ADPLAYING, ADPAUSED, ADSTOPPED, ADTIMECHANGE,
        ADVOLUMECHANGE, ADVIDEOFIRSTQUARTILE, ADVIDEOMIDPOINT, ADVIDEOTHIRDQUARTILE, ADVIDEOCOMPLETE,
        ADCLICKTHRU, ADSKIPPED, ADUSERCLOSE, ADERROR, UNKNOWN;

        /** Never null: an unknown or missing name is UNKNOWN. */
        public static AdEvent fromString(String name) {
            for (AdEvent event : values()) {
                if (event.name().equalsIgnoreCase(name)) {
                    return event;
                }
            }
            return UNKNOWN;
        }
    }
}
