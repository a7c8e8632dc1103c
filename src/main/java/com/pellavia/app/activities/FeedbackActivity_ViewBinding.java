package com.pellavia.app.activities;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.pellavia.app.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewUtils;

/**
 * Binds the claim button and sends its clicks to onClaimClicked.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View claimButtonView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Kept in claimButtonView, so unbind can remove the listener.
    view = ViewUtils.findRequiredView(source, R.id.claim_button, "field 'claimButton' and method 'onClaimClicked'");
    target.claimButton = ViewUtils.castView(view, R.id.claim_button, "field 'claimButton'", Button.class);
    claimButtonView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.onClaimClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Unbinding is one-shot: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.claimButton = null;

    // Removing the listener stops the view from holding the captured activity.
    claimButtonView.setOnClickListener(null);
    claimButtonView = null;
  }
}
