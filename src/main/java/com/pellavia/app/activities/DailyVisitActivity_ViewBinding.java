/*
 * Binds DailyVisitActivity's list and claim button, routes claim clicks to onClaimClicked, and
 * undoes both on unbind.
 */
package com.pellavia.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class DailyVisitActivity_ViewBinding implements Unbinder {
  private DailyVisitActivity target;

  private View claimButtonView;

  public DailyVisitActivity_ViewBinding(final DailyVisitActivity target, View source) {
    this.target = target;

    View view;
    target.dailyVisitView = Utils.findRequiredViewAsType(source, R.id.daily_visit_view, "field 'dailyVisitView'", RecyclerView.class);
    // The button is kept in claimButtonView so unbind can still detach its listener after the
    // activity's field is cleared.
    view = Utils.findRequiredView(source, R.id.claim_button, "field 'claimButton' and method 'onClaimClicked'");
    target.claimButton = Utils.castView(view, R.id.claim_button, "field 'claimButton'", Button.class);
    claimButtonView = view;
    // Clicks reach onClaimClicked only through DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClaimClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DailyVisitActivity target = this.target;
    // A second unbind throws because the first already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dailyVisitView = null;
    target.claimButton = null;

    // Removing the listener drops its hold on the activity captured as target.
    claimButtonView.setOnClickListener(null);
    claimButtonView = null;
  }
}
