/*
 * Links a GameListAdapter.ViewHolder to the title, subtitle and image views of one game row, and
 * clears them on unbind, which may run only once.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class GameListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GameListAdapter.ViewHolder target;

  public GameListAdapter$ViewHolder_ViewBinding(GameListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The title uses the row_title id, which the daily dash tile also binds.
    target.title = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.game_subtitle, "field 'subtitle'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.game_image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameListAdapter.ViewHolder target = this.target;
    // Once target is cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.imageView = null;
  }
}
