/*
 * Lays a scratch-off overlay over the view's image and counts progress on a 20 x 20 grid.
 * buildOverlay makes an overlay bitmap the size of the view, with the scratch bitmap stretched
 * over it. It runs when the bitmap is set, when the size changes and on reset, and it leaves no
 * overlay until both a bitmap and a nonzero size exist. onTouchEvent feeds strokes from the last
 * touch point to scratch, which clears pixels, marks cells and reports the new fraction. Once
 * revealed, the overlay is no longer drawn and touches go unhandled.
 */
package com.pellavia.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * An image under a scratch-off overlay (setScratchBitmap, stretched over the view). The finger
 * erases the overlay; each time the scratched share of the view grows, it goes to the
 * RevealListener as a fraction from 0 to 1. reveal() drops the overlay and tells the listener;
 * reset() lays a fresh overlay on again.
 */
public class ScratchCardView extends ImageView {

    public interface RevealListener {
        void onRevealed(ScratchCardView view);

        void onRevealPercentChanged(ScratchCardView view, float percent);
    }

    /** The scratched share is counted on a grid of GRID x GRID cells. */
    private static final int GRID = 20;
    /**
     * Brush width in dp. The constructor multiplies it by density, so at density 2 the stroke is
     * 60 px wide.
     */
    private static final float BRUSH_DP = 30f;

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One flag per cell, row-major (index row * GRID + col). scratchedCount tracks how many are
     * true, so the fraction needs no rescan.
     */
    private final boolean[] scratched = new boolean[GRID * GRID];
    private int scratchedCount;
    private boolean revealed;
    private float lastX;
    private float lastY;
    private Bitmap scratchBitmap;
    private Bitmap overlay;
    private Canvas overlayCanvas;
    private RevealListener revealListener;

    public ScratchCardView(Context context) {
        this(context, null);
    }

    public ScratchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes each stroke drawn on the overlay canvas wipe those pixels to transparent,
        // which lets the image below show through.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(BRUSH_DP * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(RevealListener revealListener) {
        this.revealListener = revealListener;
    }

    public void setScratchBitmap(Bitmap bitmap) {
        scratchBitmap = bitmap;
        buildOverlay();
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void reveal() {
        // Leaves the grid and the count as they are; only reset clears them.
        revealed = true;
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    public void reset() {
        revealed = false;
        scratchedCount = 0;
        Arrays.fill(scratched, false);
        buildOverlay();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildOverlay();
    }

    private void buildOverlay() {
        // Dropping the old overlay first means that a zero size or a missing bitmap leaves none.
        // onDraw then draws nothing over the image, and scratch only counts cells.
        overlay = null;
        overlayCanvas = null;
        if (scratchBitmap != null && getWidth() > 0 && getHeight() > 0) {
            overlay = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlay);
            // A null source rect takes the whole bitmap, which is scaled to the view whatever its
            // aspect ratio.
            overlayCanvas.drawBitmap(scratchBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!revealed && overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) {
            // Returning false once revealed lets the touch pass to other handlers.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A down draws a zero-length stroke at the touch point, so a tap erases a round dot.
            scratch(x, y, x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scratch(lastX, lastY, x, y);
        }
        // Every event, up and cancel included, updates the point that the next move draws from.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Erases a stroke from (x0, y0) to (x1, y1) and marks each grid cell whose middle the brush
     * covers, sampling the stroke every half cell.
     */
    private void scratch(float x0, float y0, float x1, float y1) {
        if (overlayCanvas != null) {
            overlayCanvas.drawLine(x0, y0, x1, y1, erasePaint);
            invalidate();
        }
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        float radius = erasePaint.getStrokeWidth() / 2;
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        // Samples the stroke about every half of the smaller cell side, at least 1 px apart. With
        // 20 px cells and a 45 px stroke, 2*45/20 = 4.5, which gives 1 + 4 = 5 steps, or six
        // samples counting both ends.
        int steps = 1 + (int) (2 * length / Math.max(1f, Math.min(cellWidth, cellHeight)));
        int before = scratchedCount;
        for (int s = 0; s <= steps; s++) {
            float x = x0 + (x1 - x0) * s / steps;
            float y = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    int cell = row * GRID + col;
                    // A cell counts when its centre lies within half the brush width of a sample.
                    // Cells already marked are skipped, so the count never passes GRID * GRID.
                    if (!scratched[cell]
                            && Math.hypot((col + 0.5f) * cellWidth - x, (row + 0.5f) * cellHeight - y) <= radius) {
                        scratched[cell] = true;
                        scratchedCount++;
                    }
                }
            }
        }
        // The listener hears only when new cells were marked, with the count over 400; for
        // example, 100 cells gives 0.25. This method does not call reveal itself.
        if (scratchedCount != before && revealListener != null) {
            revealListener.onRevealPercentChanged(this, scratchedCount / (float) scratched.length);
        }
    }
}
