/*
 * Links an OfferwallListAdapter.ViewHolder to the title, subtitle, icon and play button of one
 * offer row, and clears those links once on unbind.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

/**
 * Fills the four ViewHolder fields from the row view.
 */
public class OfferwallListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OfferwallListAdapter.ViewHolder target;

  public OfferwallListAdapter$ViewHolder_ViewBinding(OfferwallListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The icon view is found by offer_icon and only needs to be an ImageView; each lookup throws,
    // naming its field, if the id is missing or the view is of another class.
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.offer_icon, "field 'circleImageView'", ImageView.class);
    target.playButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'playButton'", Button.class);
  }

  @Override
  public void unbind() {
    OfferwallListAdapter.ViewHolder target = this.target;
    // A repeat unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.circleImageView = null;
    target.playButton = null;
  }
}
