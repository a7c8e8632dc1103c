/*
 * Fills a withdrawal-history row holder's amount, date and status text views and its icon by
 * looking each up by id in the row, throwing if one is absent or not of the declared type. unbind
 * nulls the same four fields afterwards.
 */
package com.pellavia.app.adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class WithdrawalHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WithdrawalHistoryAdapter.ViewHolder target;

  public WithdrawalHistoryAdapter$ViewHolder_ViewBinding(WithdrawalHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.dollarAmount = Utils.findRequiredViewAsType(source, R.id.dollarAmount, "field 'dollarAmount'", TextView.class);
    target.createdDate = Utils.findRequiredViewAsType(source, R.id.createdDate, "field 'createdDate'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalHistoryAdapter.ViewHolder target = this.target;
    // target is cleared first, so only one unbind per binding succeeds, and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dollarAmount = null;
    target.createdDate = null;
    target.imageView = null;
    target.status = null;
  }
}
