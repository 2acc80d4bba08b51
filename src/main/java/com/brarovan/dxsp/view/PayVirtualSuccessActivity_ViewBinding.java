/*
 * Connects PayVirtualSuccessActivity's toolbar, booking text and finish button to their views and
 * sends finish-button clicks to submitClick. The two-argument constructor can search any root
 * view; the one-argument form uses the activity's decor view. unbind reverses every field
 * assignment, removes the click listener and throws if it is called again.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class PayVirtualSuccessActivity_ViewBinding implements Unbinder {
  private PayVirtualSuccessActivity target;

  /**
   * Held so unbind can clear the listener that was set on the finish button.
   */
  private View clickView;

  public PayVirtualSuccessActivity_ViewBinding(PayVirtualSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayVirtualSuccessActivity_ViewBinding(final PayVirtualSuccessActivity target,
      View source) {
    this.target = target;

    // These are required lookups, so a missing id or a wrong view type throws, and the message
    // names the field.
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.user_recharge_amount = Utils.findRequiredViewAsType(source, R.id.user_recharge_amount, "field 'user_recharge_amount'", TextView.class);
    View view;
    // The button is looked up once as a plain View, so the field and the listener refer to the
    // same object.
    view = Utils.findRequiredView(source, R.id.pay_total_money_finish, "field 'pay_total_money_finish' and method 'submitClick'");
    target.pay_total_money_finish = Utils.castView(view, R.id.pay_total_money_finish, "field 'pay_total_money_finish'", Button.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PayVirtualSuccessActivity target = this.target;
    // Nulling target first makes a repeated unbind fail at the check above instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.user_recharge_amount = null;
    target.pay_total_money_finish = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
