/*
 * Wires PaymentPagerActivity's toolbar, teacher picture, teacher name, consultation type, time
 * period and total views, plus the confirm button, and sends confirm clicks to submitClick. The
 * one-argument constructor searches the activity's decor view, so the layout must be set first.
 * unbind nulls all seven fields, detaches the listener from the stored button view and throws on a
 * second call.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class PaymentPagerActivity_ViewBinding implements Unbinder {
  private PaymentPagerActivity target;

  /**
   * The confirm button's view, kept so unbind can remove the click listener it received.
   */
  private View clickView;

  public PaymentPagerActivity_ViewBinding(PaymentPagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PaymentPagerActivity_ViewBinding(final PaymentPagerActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type, and the
    // message names the field.
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.teacher_head_pic = Utils.findRequiredViewAsType(source, R.id.teacher_head_pic, "field 'teacher_head_pic'", ImageView.class);
    target.pay_teacher_name = Utils.findRequiredViewAsType(source, R.id.pay_teacher_name, "field 'pay_teacher_name'", TextView.class);
    target.pay_choose_type = Utils.findRequiredViewAsType(source, R.id.pay_choose_type, "field 'pay_choose_type'", TextView.class);
    target.pay_choose_time_period = Utils.findRequiredViewAsType(source, R.id.pay_choose_time_period, "field 'pay_choose_time_period'", TextView.class);
    target.pay_total_money = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'pay_total_money'", TextView.class);
    View view;
    // The button is looked up once as a plain View and then cast for the field, so the same object
    // carries the listener.
    view = Utils.findRequiredView(source, R.id.pay_confirm_btn, "field 'pay_confirm_btn' and method 'submitClick'");
    target.pay_confirm_btn = Utils.castView(view, R.id.pay_confirm_btn, "field 'pay_confirm_btn'", Button.class);
    clickView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after one it has just
    // handled, so a fast double tap reaches submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PaymentPagerActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.teacher_head_pic = null;
    target.pay_teacher_name = null;
    target.pay_choose_type = null;
    target.pay_choose_time_period = null;
    target.pay_total_money = null;
    target.pay_confirm_btn = null;

    // The listener is removed from the stored view so the button no longer calls into the activity
    // after unbinding.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
