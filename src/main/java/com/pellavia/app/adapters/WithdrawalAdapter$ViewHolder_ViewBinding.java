/*
 * Fills a withdrawal-option row holder with its dollar and chip amount labels, its icon and the
 * diabledMask overlay, each found by id in the row. The first three must have the declared widget
 * type, while the mask can be any View. unbind then nulls all four fields.
 */
package com.pellavia.app.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class WithdrawalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WithdrawalAdapter.ViewHolder target;

  public WithdrawalAdapter$ViewHolder_ViewBinding(WithdrawalAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.dollarAmount = Utils.findRequiredViewAsType(source, R.id.dollarAmount, "field 'dollarAmount'", TextView.class);
    target.chipAmount = Utils.findRequiredViewAsType(source, R.id.chipAmount, "field 'chipAmount'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.diabledMask = Utils.findRequiredView(source, R.id.diabledMask, "field 'diabledMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalAdapter.ViewHolder target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dollarAmount = null;
    target.chipAmount = null;
    target.imageView = null;
    target.diabledMask = null;
  }
}
