/*
 * Links a BonusListAdapter.ViewHolder to the title, subtitle and background views of one bonus
 * row, and can clear those links once; the holder's fields are null after unbind.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

/**
 * Fills the ViewHolder fields from the row view.
 */
public class BonusListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BonusListAdapter.ViewHolder target;

  public BonusListAdapter$ViewHolder_ViewBinding(BonusListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs a view with that id to exist and be of the given class, or ButterKnife
    // throws with the field named in its message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.backgroundLayout = Utils.findRequiredViewAsType(source, R.id.bonus_background, "field 'backgroundLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BonusListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.backgroundLayout = null;
  }
}
