/*
 * Binds TrendingGIFsActivity's three views by id in the constructor, throwing if any is missing or
 * has another type. No listeners are attached, and unbind only clears the stored target, throwing
 * if called twice.
 */
package com.pellavia.app.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellavia.app.R;

public class TrendingGIFsActivity_ViewBinding implements Unbinder {
    private TrendingGIFsActivity target;

    public TrendingGIFsActivity_ViewBinding(TrendingGIFsActivity target, View source) {
        this.target = target;

        target.draweeView = Utils.findRequiredViewAsType(source, R.id.draweeView, "field 'draweeView'", SimpleDraweeView.class);
        target.smallTextView = Utils.findRequiredViewAsType(source, R.id.smallTextView, "field 'smallTextView'", TextView.class);
        target.timerTextView = Utils.findRequiredViewAsType(source, R.id.timerTextView, "field 'timerTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TrendingGIFsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
    }
}
