package com.pellavia.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pellavia.app.R;

import unnamed.ViewUtils;

public class AccountOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountOptionsAdapter.ViewHolder target;

  public AccountOptionsAdapter$ViewHolder_ViewBinding(AccountOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = ViewUtils.findRequiredViewAsType(source, R.id.option_title, "field 'title'", TextView.class);
    target.optionIcon = ViewUtils.findRequiredViewAsType(source, R.id.option_icon, "field 'optionIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountOptionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    this.target = null;

    target.title = null;
    target.optionIcon = null;
  }
}
