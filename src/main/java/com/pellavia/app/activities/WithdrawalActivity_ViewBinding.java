/*
 * Wires the views of WithdrawalActivity's layout into its fields and routes the Cancel and Submit
 * buttons to onCancelClicked and onSubmitClicked. The constructor looks up each view by id and
 * fails if a view is missing or of the wrong type. It keeps the two button views so unbind can
 * detach their listeners. unbind clears every field and listener and may run only once.
 */
package com.pellavia.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private WithdrawalActivity target;

  private View cancelButtonView;

  private View submitButtonView;

  public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
    this.target = target;

    View view;
    target.loadingSpinner = Utils.findRequiredViewAsType(source, R.id.loading_spinner, "field 'loadingSpinner'", ProgressBar.class);
    target.paymentTitle = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'paymentTitle'", TextView.class);
    target.withdrawalView = Utils.findRequiredViewAsType(source, R.id.withdrawal_list, "field 'withdrawalView'", RecyclerView.class);
    target.confirmationLayout = Utils.findRequiredViewAsType(source, R.id.confirmation_content, "field 'confirmationLayout'", RelativeLayout.class);
    target.withdrawalListLayout = Utils.findRequiredViewAsType(source, R.id.withdrawal_content, "field 'withdrawalListLayout'", RelativeLayout.class);
    // Lookup and cast are split so the raw view can be kept for unbind and given a click listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitButton' and method 'onSubmitClicked'");
    target.submitButton = Utils.castView(view, R.id.submit, "field 'submitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
    target.savingLayout = Utils.findRequiredViewAsType(source, R.id.saving_layout, "field 'savingLayout'", RelativeLayout.class);
    target.accountType = Utils.findRequiredViewAsType(source, R.id.confirm_account_type, "field 'accountType'", TextView.class);
    target.accountEmail = Utils.findRequiredViewAsType(source, R.id.confirm_account_email, "field 'accountEmail'", TextView.class);
    target.withdrawalChipAmount = Utils.findRequiredViewAsType(source, R.id.confirm_withdrawal_chip_amount, "field 'withdrawalChipAmount'", TextView.class);
    target.withdrawalAmount = Utils.findRequiredViewAsType(source, R.id.confirm_withdrawal_dollar_amount, "field 'withdrawalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawalActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingSpinner = null;
    target.paymentTitle = null;
    target.withdrawalView = null;
    target.confirmationLayout = null;
    target.withdrawalListLayout = null;
    target.cancelButton = null;
    target.submitButton = null;
    target.savingLayout = null;
    target.accountType = null;
    target.accountEmail = null;
    target.withdrawalChipAmount = null;
    target.withdrawalAmount = null;

    // Detaching the listeners drops their references to the activity, which they captured as
    // target.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
