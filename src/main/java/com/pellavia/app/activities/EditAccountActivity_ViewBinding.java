/*
 * Connects EditAccountActivity's four text fields, three input layouts and save button to their
 * views, wires the button to onSaveClicked, and releases all of it on unbind.
 */
package com.pellavia.app.activities;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class EditAccountActivity_ViewBinding implements Unbinder {
  private EditAccountActivity target;

  private View saveButtonView;

  public EditAccountActivity_ViewBinding(final EditAccountActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or wrong view type throws an exception naming the
    // field. The layout must therefore contain all eight views.
    target.editFirstName = Utils.findRequiredViewAsType(source, R.id.editFirstName, "field 'editFirstName'", EditText.class);
    target.editLastName = Utils.findRequiredViewAsType(source, R.id.editLastName, "field 'editLastName'", EditText.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.editEmail, "field 'editEmail'", EditText.class);
    target.editZip = Utils.findRequiredViewAsType(source, R.id.editZip, "field 'editZip'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.zipInputLayout = Utils.findRequiredViewAsType(source, R.id.zipInputLayout, "field 'zipInputLayout'", TextInputLayout.class);
    // Fetched as a plain View so the same instance can serve both the typed saveButton field and
    // the listener reference kept in saveButtonView.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onSaveClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // Clicks reach onSaveClicked only through DebouncingOnClickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditAccountActivity target = this.target;
    // Unbinding a second time throws, since the first call nulls target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFirstName = null;
    target.editLastName = null;
    target.editEmail = null;
    target.editZip = null;
    target.firstNameInputLayout = null;
    target.lastNameInputLayout = null;
    target.zipInputLayout = null;
    target.saveButton = null;

    // The saved reference is used because saveButton was just nulled; detaching the listener
    // releases the activity it captured as target.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
