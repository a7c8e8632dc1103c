/*
 * Tests the GIF screen's cycle of preroll ads, a GIF and a countdown under Robolectric. It borrows
 * the helpers of YouTubeVideoActivityTest to sign in with the ad configuration loaded, play each
 * ad screen the cycle starts, wait for chips to be credited and run the looper until a condition
 * holds. One test plays two ads and sees the longer countdown. The other has no ad fills, so it
 * goes straight to a GIF and the shorter countdown, and it checks that destroying the screen stops
 * its timer.
 */
package com.pellavia.app.activities;

import android.view.View;

import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.pellavia.app.TestBackend.idleUntil;
import static com.pellavia.app.activities.YouTubeVideoActivityTest.awaitChips;
import static com.pellavia.app.activities.YouTubeVideoActivityTest.idleFor;
import static com.pellavia.app.activities.YouTubeVideoActivityTest.runUntil;
import static com.pellavia.app.activities.YouTubeVideoActivityTest.watchAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingGIFsActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void loadsTheFeedSendsAPrerollCompletionAfterAnAdAndShowsAGif() throws Exception {
        YouTubeVideoActivityTest.signIn("gif-viewer");
        ActivityController<TrendingGIFsActivity> gifs = Robolectric.buildActivity(TrendingGIFsActivity.class).setup();
        TrendingGIFsActivity activity = gifs.get();

        // The feed has arrived when the first ad of the cycle starts.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The first ad completion is credited as a preroll of 25 chips, so the balance reaches
        // 5,000 + 25 = 5,025.
        watchAd(gifs);
        idleFor(3);
        awaitChips(5025);
        watchAd(gifs);
        idleFor(3);

        assertEquals(View.VISIBLE, activity.draweeView.getVisibility());
        assertEquals(View.GONE, activity.smallTextView.getVisibility());
        // runUntil is used here because the GIF image loads on background threads, which plain
        // looper idling does not wait for.
        runUntil(() -> activity.draweeView.getDrawable() != null);

        // After a finished ad the countdown before the next ads is twelve seconds.
        runUntil(() -> activity.draweeView.getVisibility() == View.GONE);
        assertEquals("Thanks for watching! More GIFs coming up", activity.smallTextView.getText().toString());
        assertEquals("Next up in 12", activity.timerTextView.getText().toString());
        // Taking the controller through pause, stop and destroy ends the screen's timers so they
        // cannot run into later tests.
        gifs.pause().stop().destroy();
    }

    @Test
    public void withoutAnAdTheCycleGoesStraightToAGifAndTheShortCountdown() throws Exception {
        YouTubeVideoActivityTest.signIn("gif-viewer-offline");
        // Ads are turned off after sign-in and before the screen is built, so the first cycle
        // finds no fill.
        TestBackend.noAdFills();
        ActivityController<TrendingGIFsActivity> gifs = Robolectric.buildActivity(TrendingGIFsActivity.class).setup();
        TrendingGIFsActivity activity = gifs.get();

        idleUntil(() -> activity.draweeView.getVisibility() == View.VISIBLE);
        // While a GIF is on screen the countdown text is hidden.
        assertEquals(View.GONE, activity.timerTextView.getVisibility());
        runUntil(() -> activity.draweeView.getVisibility() == View.GONE);

        assertEquals("Fetching your GIFs…", activity.smallTextView.getText().toString());
        // Without an ad the countdown is 8, against 12 after a finished ad.
        assertEquals("Next up in 8", activity.timerTextView.getText().toString());
        // No ad activity was started during the whole cycle.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Destroyed without finishing, as the system may, the screen's countdown stops with it.
        gifs.pause().stop().destroy();
        // Nine seconds outlasts the eight-second countdown, so if the timer were still running it
        // would have shown a GIF again.
        idleFor(9);
        assertEquals(View.GONE, activity.draweeView.getVisibility());
    }
}
