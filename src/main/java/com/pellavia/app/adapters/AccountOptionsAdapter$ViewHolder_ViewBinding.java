/*
 * Connects an AccountOptionsAdapter.ViewHolder to the title and icon views of one option row, and
 * later clears those links; the constructor fills the holder, and unbind may run only once.
 */
package com.pellavia.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellavia.app.R;

public class AccountOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccountOptionsAdapter.ViewHolder target;

  public AccountOptionsAdapter$ViewHolder_ViewBinding(AccountOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.option_title, "field 'title'", TextView.class);
    target.optionIcon = Utils.findRequiredViewAsType(source, R.id.option_icon, "field 'optionIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AccountOptionsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.optionIcon = null;
  }
}
