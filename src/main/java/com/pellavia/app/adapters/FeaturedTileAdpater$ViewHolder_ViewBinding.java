/*
 * Links a FeaturedTileAdpater.ViewHolder to its title, subtitle, background image and flag label
 * views, and clears those links once on unbind.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

/**
 * Fills all four ViewHolder fields from the tile view.
 */
public class FeaturedTileAdpater$ViewHolder_ViewBinding implements Unbinder {
  private FeaturedTileAdpater.ViewHolder target;

  public FeaturedTileAdpater$ViewHolder_ViewBinding(FeaturedTileAdpater.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The background image is looked up by tile_image and must be an ImageView, or ButterKnife
    // throws naming backgroundImageView.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.tile_image, "field 'backgroundImageView'", ImageView.class);
    target.flagLabel = Utils.findRequiredViewAsType(source, R.id.tile_flag, "field 'flagLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    FeaturedTileAdpater.ViewHolder target = this.target;
    // After the first unbind target is null, so calling unbind again throws rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.backgroundImageView = null;
    target.flagLabel = null;
  }
}
