/*
 * Connects PaymentMethodActivity's annotated fields to their views in the given layout and routes
 * save-button clicks to onSaveClicked. The constructor looks up each view by id and fails if a
 * required one is missing or of the wrong type. unbind undoes this by clearing every field and the
 * click listener, and it may be called only once.
 */
package com.pellavia.app.activities;

import android.support.annotation.CallSuper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;

import org.angmarch.views.NiceSpinner;

public class PaymentMethodActivity_ViewBinding implements Unbinder {
  private PaymentMethodActivity target;

  private View viewSaveButton;

  public PaymentMethodActivity_ViewBinding(final PaymentMethodActivity target, View source) {
    this.target = target;

    View view;
    target.paymentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_payment_type,
        "field 'paymentTypeSpinner'", NiceSpinner.class);
    target.editFirstName = Utils.findRequiredViewAsType(source, R.id.edit_payment_method_first_name,
        "field 'editFirstName'", EditText.class);
    target.editLastName = Utils.findRequiredViewAsType(source, R.id.edit_payment_method_last_name,
        "field 'editLastName'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.edit_payment_method_email,
        "field 'editEmail'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_first_name_layout,
        "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_last_name_layout,
        "field 'lastNameInputLayout'", TextInputLayout.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.payment_method_email_layout,
        "field 'emailInputLayout'", TextInputLayout.class);
    // One lookup serves both the field and the click handler; the description string names both,
    // so a missing view reports each use.
    view = Utils.findRequiredView(source, R.id.button_save_payment, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.button_save_payment, "field 'saveButton'", Button.class);
    // Kept so unbind can remove the listener after the activity's field is cleared.
    viewSaveButton = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, on top of
    // the button disabling in onSaveClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentMethodActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer refers to the activity.
    this.target = null;

    target.paymentTypeSpinner = null;
    target.editFirstName = null;
    target.editLastName = null;
    target.editEmail = null;
    target.firstNameInputLayout = null;
    target.lastNameInputLayout = null;
    target.emailInputLayout = null;
    target.saveButton = null;

    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
