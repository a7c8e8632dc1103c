/*
 * Links a DailyVisitAdapter.ViewHolder to the image, day label, reward text and outer layout of
 * one day cell, then clears them once on unbind.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class DailyVisitAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyVisitAdapter.ViewHolder target;

  public DailyVisitAdapter$ViewHolder_ViewBinding(DailyVisitAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each of the four lookups needs a view with that id and class in the cell, or ButterKnife
    // throws and names the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.day_image, "field 'imageView'", ImageView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day_label, "field 'dayView'", TextView.class);
    target.rewardAmount = Utils.findRequiredViewAsType(source, R.id.day_reward, "field 'rewardAmount'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DailyVisitAdapter.ViewHolder target = this.target;
    // A repeat unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.dayView = null;
    target.rewardAmount = null;
    target.mainLayout = null;
  }
}
