/*
 * Attaches a LivePayConfirmActivity to its layout. The constructor looks up the toolbar, the
 * picture, three text views and the confirm button, assigns them to the activity's fields, and
 * sends confirm-button clicks to submitClick. unbind reverses this once, nulling the fields and
 * removing the listener, and throws if it is called again.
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

public class LivePayConfirmActivity_ViewBinding implements Unbinder {
  private LivePayConfirmActivity target;

  private View view2131755388;

  public LivePayConfirmActivity_ViewBinding(LivePayConfirmActivity target) {
    // The decor view is the search root, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  public LivePayConfirmActivity_ViewBinding(final LivePayConfirmActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.teacher_head_pic = Utils.findRequiredViewAsType(source, R.id.teacher_head_pic, "field 'teacher_head_pic'", ImageView.class);
    target.live_title_tv = Utils.findRequiredViewAsType(source, R.id.live_title_tv, "field 'live_title_tv'", TextView.class);
    target.live_info_tv = Utils.findRequiredViewAsType(source, R.id.live_info_tv, "field 'live_info_tv'", TextView.class);
    target.pay_total_money = Utils.findRequiredViewAsType(source, R.id.pay_total_money, "field 'pay_total_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_confirm_btn, "field 'pay_confirm_btn' and method 'submitClick'");
    target.pay_confirm_btn = Utils.castView(view, R.id.pay_confirm_btn, "field 'pay_confirm_btn'", Button.class);
    view2131755388 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled,
    // so a quick double tap starts only one balance check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LivePayConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.teacher_head_pic = null;
    target.live_title_tv = null;
    target.live_info_tv = null;
    target.pay_total_money = null;
    target.pay_confirm_btn = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    view2131755388.setOnClickListener(null);
    view2131755388 = null;
  }
}
