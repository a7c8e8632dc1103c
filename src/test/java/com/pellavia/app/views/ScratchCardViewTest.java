/*
 * Checks how the scratch view reports its scratched share. The test lays a 40x20 overlay bitmap
 * over a 400x200 view, drives horizontal strokes through dispatchTouchEvent, and records every
 * share the RevealListener receives. It then checks that reveal() fires the listener once and
 * stops further scratching, and that reset() restores an unscratched overlay whose count starts
 * again from zero.
 */
package com.pellavia.app.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchCardViewTest {

    /**
     * Every percent passed to onRevealPercentChanged, in arrival order; last() reads the newest
     * one.
     */
    private final List<Float> shares = new ArrayList<>();
    private int reveals;

    @Test
    public void scratchingReportsTheShareUntilRevealedAndResetLaysTheOverlayAgain() {
        ScratchCardView view = new ScratchCardView(RuntimeEnvironment.getApplication());
        view.setScratchBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 400, 200);
        view.setRevealListener(new ScratchCardView.RevealListener() {
            @Override
            public void onRevealed(ScratchCardView v) {
                reveals++;
            }

            @Override
            public void onRevealPercentChanged(ScratchCardView v, float percent) {
                shares.add(percent);
            }
        });

        // Strokes ending at x=190 of the 400 px width cover 0.475 of each row, which is inside the
        // accepted band of 0.45 to 0.55.
        scratch(view, 190);
        float half = last();
        assertTrue("half scratched: " + half, half >= 0.45f && half <= 0.55f);
        scratch(view, 400);
        assertEquals(1f, last(), 0.01f);
        // Full coverage alone does not mark the card revealed; only the reveal() call below does.
        assertFalse(view.isRevealed());

        view.reveal();
        assertTrue(view.isRevealed());
        assertEquals(1, reveals);
        // The report count is taken here so the next scratch can be shown to add no reports.
        int reported = shares.size();
        scratch(view, 400);
        assertEquals("a revealed card takes no more scratches", reported, shares.size());

        view.reset();
        assertFalse(view.isRevealed());
        scratch(view, 40);
        assertTrue("after reset the count starts over: " + last(), last() < 0.2f);
    }

    private float last() {
        return shares.get(shares.size() - 1);
    }

    /** Horizontal strokes from the left edge to toX, 20 px apart, down the whole view. */
    public static void scratch(android.view.View view, float toX) {
        // Rows start at y=10 and step by 20, so a view 200 px tall gets ten strokes, at 10, 30 and
        // so on up to 190. Each stroke is a DOWN at x=0, a MOVE to toX and an UP at toX, with
        // event times 10 ms apart.
        for (int y = 10; y < view.getHeight(); y += 20) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
        }
    }
}
