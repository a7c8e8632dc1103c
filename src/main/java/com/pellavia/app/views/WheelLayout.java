package com.pellavia.app.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapEntry;
import unnamed.WheelReachedTargetListener;

/**
 * A prize wheel: its entries are equal segments, numbered from 1 clockwise from the pointer at the
 * top, each in its colour with its bitmap. spinToTarget turns the wheel (the view's rotation) a few
 * times round until the middle of segment n stands under the pointer, then tells the listener.
 */
public class WheelLayout extends View {

    private static final int TURNS = 5;
    private static final long SPIN_MILLIS = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF wheelBounds = new RectF();
    private final Rect iconBounds = new Rect();
    private final Path pointer = new Path();
    private List<BitmapEntry> entries = new ArrayList<>();
    private WheelReachedTargetListener wheelReachedTargetListener;

    public WheelLayout(Context context) {
        super(context);
    }

    public WheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEntries(List<BitmapEntry> entries) {
        this.entries = entries;
        invalidate();
    }

    public void setWheelReachedTargetListener(WheelReachedTargetListener listener) {
        this.wheelReachedTargetListener = listener;
    }

    /**
     * Segment n's middle lies (n - 0.5) segments clockwise from the top, so turning the wheel to
     * minus that angle (plus whole turns) brings it under the pointer.
     */
    public void spinToTarget(int target) {
        float sweep = 360f / entries.size();
        float stop = 360f - (target - 0.5f) * sweep;
        ObjectAnimator spin = ObjectAnimator.ofFloat(this, View.ROTATION, getRotation() % 360f, TURNS * 360f + stop);
        spin.setDuration(SPIN_MILLIS);
        spin.setInterpolator(new DecelerateInterpolator());
        // A rotation alone doesn't redraw the view, and the pointer must be drawn against each turn.
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        spin.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (wheelReachedTargetListener != null) {
                    wheelReachedTargetListener.onWheelReachedTarget();
                }
            }
        });
        spin.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        wheelBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / Math.max(1, entries.size());
        int icon = (int) (radius * 0.15f);
        for (int i = 0; i < entries.size(); i++) {
            BitmapEntry entry = entries.get(i);
            float start = -90f + i * sweep;
            paint.setColor(entry.getColor());
            canvas.drawArc(wheelBounds, start, sweep, true, paint);
            if (entry.getBitmap() != null) {
                double middle = Math.toRadians(start + sweep / 2);
                int ix = (int) (cx + Math.cos(middle) * radius * 0.65);
                int iy = (int) (cy + Math.sin(middle) * radius * 0.65);
                iconBounds.set(ix - icon, iy - icon, ix + icon, iy + icon);
                canvas.drawBitmap(entry.getBitmap(), null, iconBounds, null);
            }
        }
        // The pointer stays at the top: it is drawn against the wheel's turn.
        canvas.rotate(-getRotation(), cx, cy);
        pointer.reset();
        pointer.moveTo(cx - icon / 2f, cy - radius);
        pointer.lineTo(cx + icon / 2f, cy - radius);
        pointer.lineTo(cx, cy - radius + icon);
        pointer.close();
        paint.setColor(Color.WHITE);
        canvas.drawPath(pointer, paint);
    }
}
