/*
 * Binds FeedbackActivity's claim button, forwards clicks to onClaimClicked, and clears both on
 * unbind.
 */
package com.pellavia.app.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View claimButtonView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.claim_button, "field 'claimButton' and method 'onClaimClicked'");
    target.claimButton = Utils.castView(view, R.id.claim_button, "field 'claimButton'", Button.class);
    claimButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap starts the store intent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClaimClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.claimButton = null;

    // Detaching the listener releases its hold on the activity.
    claimButtonView.setOnClickListener(null);
    claimButtonView = null;
  }
}
