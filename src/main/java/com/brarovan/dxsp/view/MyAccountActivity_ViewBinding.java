/*
 * Wires a MyAccountActivity to its layout. The constructor finds each required view by ID under a
 * root view and stores it in the activity's matching field. Clicks from ten of those views go to
 * the activity's one submitItemClick(View) handler. This object also keeps its own references to
 * those clickable views, so unbind can detach their listeners after the activity's fields are
 * cleared. Construction must come after the activity's content view is set, and unbind may run
 * only once per instance.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private MyAccountActivity target;

  /**
   * Clickable views are held here as well as in the activity, because unbind nulls the activity's
   * fields before it clears listeners and needs its own references to do that.
   */
  private View viewPayOneHundred;

  private View viewPayThreeHundred;

  private View viewPayFiveHundred;

  private View viewPayTenHundred;

  private View viewPayOneThousandHundred;

  private View viewPayOtherMoney;

  private View viewPayAlipay;

  private View viewPayWechat;

  private View viewWithdrawRequest;

  private View viewPayXiangbiBtn;

  /**
   * Uses the window's decor view as the search root, so every ID is looked up across the whole
   * window; calling this before setContentView makes the required lookups fail.
   */
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws IllegalStateException, naming the field from its description
   * string, when the ID is absent under source, and castView throws when the view has a different
   * type, so a layout mismatch shows up here at bind time rather than as a null field later.
   */
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.user_account_balance = Utils.findRequiredViewAsType(source, R.id.user_account_balance, "field 'user_account_balance'", TextView.class);
    // All ten click bindings follow one pattern: look up the view, cast it into the activity
    // field, keep the raw reference, then install a debounced listener that hands the clicked view
    // to submitItemClick so the handler can tell the items apart by ID.
    view = Utils.findRequiredView(source, R.id.pay_one_hundred, "field 'pay_one_hundred' and method 'submitItemClick'");
    target.pay_one_hundred = Utils.castView(view, R.id.pay_one_hundred, "field 'pay_one_hundred'", AutoLinearLayout.class);
    viewPayOneHundred = view;
    // Butter Knife's debouncing listener drops a click that arrives before the main thread has
    // re-enabled clicking after the previous one, so a fast double tap reaches submitItemClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_three_hundred, "field 'pay_three_hundred' and method 'submitItemClick'");
    target.pay_three_hundred = Utils.castView(view, R.id.pay_three_hundred, "field 'pay_three_hundred'", AutoLinearLayout.class);
    viewPayThreeHundred = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_five_hundred, "field 'pay_five_hundred' and method 'submitItemClick'");
    target.pay_five_hundred = Utils.castView(view, R.id.pay_five_hundred, "field 'pay_five_hundred'", AutoLinearLayout.class);
    viewPayFiveHundred = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_ten_hundred, "field 'pay_ten_hundred' and method 'submitItemClick'");
    target.pay_ten_hundred = Utils.castView(view, R.id.pay_ten_hundred, "field 'pay_ten_hundred'", AutoLinearLayout.class);
    viewPayTenHundred = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_one_thousand_hundred, "field 'pay_one_thousand_hundred' and method 'submitItemClick'");
    target.pay_one_thousand_hundred = Utils.castView(view, R.id.pay_one_thousand_hundred, "field 'pay_one_thousand_hundred'", AutoLinearLayout.class);
    viewPayOneThousandHundred = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_other_money, "field 'pay_other_money' and method 'submitItemClick'");
    target.pay_other_money = Utils.castView(view, R.id.pay_other_money, "field 'pay_other_money'", AutoLinearLayout.class);
    viewPayOtherMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    // Plain lookups with no listener, so unbind only has to null these fields.
    target.input_num_pay = Utils.findRequiredViewAsType(source, R.id.input_num_pay, "field 'input_num_pay'", EditText.class);
    target.input_money_text = Utils.findRequiredViewAsType(source, R.id.input_money_text, "field 'input_money_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_request, "field 'withdraw_request' and method 'submitItemClick'");
    target.withdraw_request = Utils.castView(view, R.id.withdraw_request, "field 'withdraw_request'", AutoRelativeLayout.class);
    viewWithdrawRequest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_xiangbi_btn, "field 'pay_xiangbi_btn' and method 'submitItemClick'");
    target.pay_xiangbi_btn = Utils.castView(view, R.id.pay_xiangbi_btn, "field 'pay_xiangbi_btn'", Button.class);
    viewPayXiangbiBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_wechat, "field 'pay_wechat' and method 'submitItemClick'");
    target.pay_wechat = Utils.castView(view, R.id.pay_wechat, "field 'pay_wechat'", AutoRelativeLayout.class);
    viewPayWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_alipay, "field 'pay_alipay' and method 'submitItemClick'");
    target.pay_alipay = Utils.castView(view, R.id.pay_alipay, "field 'pay_alipay'", AutoRelativeLayout.class);
    viewPayAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitItemClick(v);
      }
    });
    target.pay_alipay_status = Utils.findRequiredViewAsType(source, R.id.pay_alipay_status, "field 'pay_alipay_status'", ImageView.class);
    target.pay_wechat_status = Utils.findRequiredViewAsType(source, R.id.pay_wechat_status, "field 'pay_wechat_status'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and nulling the field first makes a repeated unbind throw instead of
    // touching the activity again.
    MyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, every bound field on the activity reads as null, so the activity must not use
    // them past this point.
    target.mTitleToolBar = null;
    target.user_account_balance = null;
    target.pay_one_hundred = null;
    target.pay_three_hundred = null;
    target.pay_five_hundred = null;
    target.pay_ten_hundred = null;
    target.pay_one_thousand_hundred = null;
    target.pay_other_money = null;
    target.input_num_pay = null;
    target.input_money_text = null;
    target.withdraw_request = null;
    target.pay_xiangbi_btn = null;
    target.pay_wechat = null;
    target.pay_alipay = null;
    target.pay_alipay_status = null;
    target.pay_wechat_status = null;

    // Each anonymous listener captures the final target, so removing the listeners stops a view
    // that is still referenced elsewhere from keeping the activity reachable.
    viewPayOneHundred.setOnClickListener(null);
    viewPayOneHundred = null;
    viewPayThreeHundred.setOnClickListener(null);
    viewPayThreeHundred = null;
    viewPayFiveHundred.setOnClickListener(null);
    viewPayFiveHundred = null;
    viewPayTenHundred.setOnClickListener(null);
    viewPayTenHundred = null;
    viewPayOneThousandHundred.setOnClickListener(null);
    viewPayOneThousandHundred = null;
    viewPayOtherMoney.setOnClickListener(null);
    viewPayOtherMoney = null;
    viewWithdrawRequest.setOnClickListener(null);
    viewWithdrawRequest = null;
    viewPayXiangbiBtn.setOnClickListener(null);
    viewPayXiangbiBtn = null;
    viewPayWechat.setOnClickListener(null);
    viewPayWechat = null;
    viewPayAlipay.setOnClickListener(null);
    viewPayAlipay = null;
  }
}
