/*
 * Connects the order manager activity to its page indicator, view pager and title toolbar: each
 * view is looked up by resource id and assigned to the activity's field, and unbind clears those
 * fields again. The one-argument constructor searches the window's decor view, so the content view
 * must already be set.
 */
package com.brarovan.dxsp.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class OrderMangerActivity_ViewBinding implements Unbinder {
  private OrderMangerActivity target;

  public OrderMangerActivity_ViewBinding(OrderMangerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderMangerActivity_ViewBinding(OrderMangerActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type throws an exception
    // that names the field.
    target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.tab_frgament_viewpager, "field 'viewPager'", ViewPager.class);
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OrderMangerActivity target = this.target;
    // A second unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magic_indicator = null;
    target.viewPager = null;
    target.mTitleToolBar = null;
  }
}
