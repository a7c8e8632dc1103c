/*
 * Links a DailyDashAdapter.ViewHolder to the title text and rounded image of one dash tile, and
 * clears both links on unbind.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pellavia.app.R;

public class DailyDashAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DailyDashAdapter.ViewHolder target;

  public DailyDashAdapter$ViewHolder_ViewBinding(DailyDashAdapter.ViewHolder target, View source) {
    this.target = target;

    // The tile title is found by the row_title id, the same id that game rows bind.
    target.title = Utils.findRequiredViewAsType(source, R.id.row_title, "field 'title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dash_image, "field 'imageView'", RoundedImageView.class);
  }

  @Override
  public void unbind() {
    DailyDashAdapter.ViewHolder target = this.target;
    // Clearing target first means a later unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.imageView = null;
  }
}
