/*
 * Binds the activity's toolbar, three input fields, submit button and service text view by id.
 * Clicks on the last two are routed to submitItemClick through debouncing listeners. unbind clears
 * these fields and listeners and can only run once.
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

public class WithdrawInputMsgActivity_ViewBinding implements Unbinder {
  private WithdrawInputMsgActivity target;

  private View viewPayWithdrawBtn;

  private View viewWithdrawMoneyService;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public WithdrawInputMsgActivity_ViewBinding(WithdrawInputMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawInputMsgActivity_ViewBinding(final WithdrawInputMsgActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.input_user_name = Utils.findRequiredViewAsType(source, R.id.input_user_name, "field 'input_user_name'", EditText.class);
    target.input_alipay_num = Utils.findRequiredViewAsType(source, R.id.input_alipay_num, "field 'input_alipay_num'", EditText.class);
    target.input_alipay_num_again = Utils.findRequiredViewAsType(source, R.id.input_alipay_num_again, "field 'input_alipay_num_again'", EditText.class);
    // Looked up as a plain View first, so the same reference can be cast to the field's type and
    // also kept for clearing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.pay_withdraw_btn, "field 'pay_withdraw_btn' and method 'submitItemClick'");
    target.pay_withdraw_btn = Utils.castView(view, R.id.pay_withdraw_btn, "field 'pay_withdraw_btn'", Button.class);
    viewPayWithdrawBtn = view;
    // This listener from the binding library drops a click that comes right after another, so a
    // double tap does not submit twice.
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
    WithdrawInputMsgActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.input_user_name = null;
    target.input_alipay_num = null;
    target.input_alipay_num_again = null;
    target.pay_withdraw_btn = null;
    target.withdraw_money_service = null;

    // Listeners are removed before the view references are dropped, so a later click cannot reach
    // the unbound activity.
    viewPayWithdrawBtn.setOnClickListener(null);
    viewPayWithdrawBtn = null;
    viewWithdrawMoneyService.setOnClickListener(null);
    viewWithdrawMoneyService = null;
  }
}
