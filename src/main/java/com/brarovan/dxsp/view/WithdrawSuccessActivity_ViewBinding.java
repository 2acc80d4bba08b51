/*
 * Binds WithdrawSuccessActivity's annotated fields to views in its layout and wires the service
 * view's click to submitItemClick. The constructor fills the fields, and unbind clears them and
 * removes the listener.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class WithdrawSuccessActivity_ViewBinding implements Unbinder {
  private WithdrawSuccessActivity target;

  private View withdrawMoneyServiceView;

  public WithdrawSuccessActivity_ViewBinding(WithdrawSuccessActivity target) {
    // The window's decor view serves as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawSuccessActivity_ViewBinding(final WithdrawSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.withdraw_money_total = Utils.findRequiredViewAsType(source, R.id.withdraw_money_total, "field 'withdraw_money_total'", TextView.class);
    // One lookup serves both the field and the click handler, so a missing view fails with a
    // message naming both.
    view = Utils.findRequiredView(source, R.id.withdraw_money_service, "field 'withdraw_money_service' and method 'submitItemClick'");
    target.withdraw_money_service = Utils.castView(view, R.id.withdraw_money_service, "field 'withdraw_money_service'", TextView.class);
    withdrawMoneyServiceView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. This prevents duplicate server checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawSuccessActivity target = this.target;
    // Unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.withdraw_money_total = null;
    target.withdraw_money_service = null;

    // Removing the listener releases the view's reference to the activity.
    withdrawMoneyServiceView.setOnClickListener(null);
    withdrawMoneyServiceView = null;
  }
}
