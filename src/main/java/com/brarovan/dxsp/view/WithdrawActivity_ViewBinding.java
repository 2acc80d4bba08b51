/*
 * Connects WithdrawActivity to its layout. The constructor looks up four views under a root view
 * (the window's decor view by default), stores them in the activity's fields, and sends clicks on
 * the pay button and the service text to submitItemClick. Each lookup is required, so a missing id
 * throws at bind time. unbind clears the fields and listeners and can run once.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewPayWithdrawBtn;

  private View viewWithdrawMoneyService;

  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.input_withdraw_money = Utils.findRequiredViewAsType(source, R.id.input_withdraw_money, "field 'input_withdraw_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pay_withdraw_btn, "field 'pay_withdraw_btn' and method 'submitItemClick'");
    target.pay_withdraw_btn = Utils.castView(view, R.id.pay_withdraw_btn, "field 'pay_withdraw_btn'", Button.class);
    viewPayWithdrawBtn = view;
    // The debouncing listener drops a second click that comes in quick succession, so submit does
    // not send two balance queries at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_money_service, "field 'withdraw_money_service' and method 'submitItemClick'");
    target.withdraw_money_service = Utils.castView(view, R.id.withdraw_money_service, "field 'withdraw_money_service'", TextView.class);
    viewWithdrawMoneyService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawActivity target = this.target;
    // Because target is set to null below, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.input_withdraw_money = null;
    target.pay_withdraw_btn = null;
    target.withdraw_money_service = null;

    // Removing the listeners stops later clicks from reaching the activity after unbinding.
    viewPayWithdrawBtn.setOnClickListener(null);
    viewPayWithdrawBtn = null;
    viewWithdrawMoneyService.setOnClickListener(null);
    viewWithdrawMoneyService = null;
  }
}
