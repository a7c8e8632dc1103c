package com.brarevio.internal;

import android.app.Activity;
import android.os.Looper;

import com.brarevio.v4.SpotXAdPlayer;
import com.brarevio.v4.SpotXAdRequest;
import com.brarevio.v4.SpotXInterstitialAdPlayer;
import com.brarevio.v4.datamodel.SpotXAd;
import com.brarevio.v4.datamodel.SpotXAdGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpotXAdPlayerTest {

    private final List<String> events = new ArrayList<>();

    private synchronized void record(String event) {
        if (!events.contains(event)) {
            events.add(event);
        }
    }

    private synchronized boolean saw(String event) {
        return events.contains(event);
    }

    /** Runs the main thread second by second until the player's thread has reported the event. */
    private void runUntil(String event) throws InterruptedException {
        for (int i = 0; i < 60 && !saw(event); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(30);
        }
    }

    @Test
    public void interstitialPlaysTheLoadedGroupThroughTheRuntime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpotXInterstitialAdPlayer player = new SpotXInterstitialAdPlayer();
        player.registerObserver(new SpotXAdPlayer.Observer() {
            @Override public SpotXAdRequest requestForPlayer(SpotXAdPlayer p) {
                SpotXAdRequest request = new SpotXAdRequest();
                request.channel = "85394";
                return request;
            }
            @Override public void onLoadedAds(SpotXAdPlayer p, SpotXAdGroup group, Exception e) { record("loaded " + group.ads.get(0).id); }
            @Override public void onGroupStart(SpotXAdGroup group) { record("group start"); }
            @Override public void onStart(SpotXAd ad) { record("start " + ad.duration); }
            @Override public void onPlay(SpotXAd ad) { record("play"); }
            @Override public void onPause(SpotXAd ad) { record("pause"); }
            @Override public void onTimeUpdate(SpotXAd ad, double seconds) { record("time"); }
            @Override public void onClick(SpotXAd ad) { record("click"); }
            @Override public void onComplete(SpotXAd ad) { record("complete"); }
            @Override public void onSkip(SpotXAd ad) { record("skip"); }
            @Override public void onUserClose(SpotXAd ad) { record("close"); }
            @Override public void onError(SpotXAd ad, Exception e) { record("error " + e); }
            @Override public void onGroupComplete(SpotXAdGroup group) { record("group complete"); }
        });

        player.load(activity);
        runUntil("loaded 85394-1");
        player.start();
        runUntil("group complete");

        assertEquals(Arrays.asList("loaded 85394-1", "group start", "start 15.0", "play", "time", "complete",
            "group complete"), events);
    }
}
