/*
 * Assigns the swipe container, the list and the empty-message view of WithdrawalHistoryActivity's
 * layout to its fields, and fails fast if an id is absent or the view has another type. unbind
 * nulls those fields once and throws on a second call. Nothing here binds a click handler; row
 * taps go through the adapter's listener.
 */
package com.pellavia.app.activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class WithdrawalHistoryActivity_ViewBinding implements Unbinder {
  private WithdrawalHistoryActivity target;

  public WithdrawalHistoryActivity_ViewBinding(WithdrawalHistoryActivity target, View source) {
    this.target = target;

    target.withdrawalView = Utils.findRequiredViewAsType(source, R.id.withdrawal_list, "field 'withdrawalView'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.withdrawal_container, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.noWithdrawalsMessage = Utils.findRequiredViewAsType(source, R.id.no_withdrawals_message, "field 'noWithdrawalsMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawalHistoryActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawalView = null;
    target.swipeContainer = null;
    target.noWithdrawalsMessage = null;
  }
}
