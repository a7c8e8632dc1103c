/*
 * Fills MainActivity's five view fields from the inflated layout and clears them again on unbind.
 */
package com.pellavia.app;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup throws with the field's name if its id is missing from source or the view has the
   * wrong type, so the layout must contain all five.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'mViewPager'", ViewPager.class);
    target.chipBalance = Utils.findRequiredViewAsType(source, R.id.chip_balance, "field 'chipBalance'", TextView.class);
    target.bonusChipButton = Utils.findRequiredViewAsType(source, R.id.bonus_chip_button, "field 'bonusChipButton'", ImageButton.class);
    target.chipBalanceLayout = Utils.findRequiredViewAsType(source, R.id.chip_balance_layout, "field 'chipBalanceLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.chipBalance = null;
    target.bonusChipButton = null;
    target.chipBalanceLayout = null;
  }
}
