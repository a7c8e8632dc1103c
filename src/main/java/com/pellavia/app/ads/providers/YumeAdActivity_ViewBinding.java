/*
 * Assigns the ad activity's rLayout and fLayout from the views with those ids in the given root,
 * throwing if either is missing or of the wrong widget type. unbind clears both fields and may run
 * only once.
 */
package com.pellavia.app.ads.providers;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class YumeAdActivity_ViewBinding implements Unbinder {
  private YumeAdActivity target;

  public YumeAdActivity_ViewBinding(YumeAdActivity target, View source) {
    this.target = target;

    target.rLayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rLayout'", RelativeLayout.class);
    target.fLayout = Utils.findRequiredViewAsType(source, R.id.flayout, "field 'fLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YumeAdActivity target = this.target;
    // A repeat unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rLayout = null;
    target.fLayout = null;
  }
}
