/*
 * Binds the amount text and finish button of PaySuccessActivity and sends clicks on the button to
 * its submitClick. The constructor keeps the button's view in clickView so that unbind can remove
 * the listener. unbind also nulls the activity's fields and rejects a second call.
 */
package com.brarovan.dxsp.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  private PaySuccessActivity target;

  /**
   * Held only so unbind can detach the click listener from the same view it was set on.
   */
  private View clickView;

  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    target.user_recharge_amount = Utils.findRequiredViewAsType(source, R.id.user_recharge_amount, "field 'user_recharge_amount'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error message names both if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.pay_total_money_finish, "field 'pay_total_money_finish' and method 'submitClick'");
    target.pay_total_money_finish = Utils.castView(view, R.id.pay_total_money_finish, "field 'pay_total_money_finish'", Button.class);
    clickView = view;
    // The debouncing listener ignores clicks that come in quick succession after one it has just
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.user_recharge_amount = null;
    target.pay_total_money_finish = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
