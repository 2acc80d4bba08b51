/*
 * Attaches a LivePayVirtualSuccessActivity to its layout. The constructor finds the toolbar, the
 * amount text and the finish button, stores them on the activity, and forwards finish-button
 * clicks to submitClick. unbind must follow a completed bind and may run only once: it nulls those
 * fields and removes the listener.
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

public class LivePayVirtualSuccessActivity_ViewBinding implements Unbinder {
  private LivePayVirtualSuccessActivity target;

  private View view2131755391;

  public LivePayVirtualSuccessActivity_ViewBinding(LivePayVirtualSuccessActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LivePayVirtualSuccessActivity_ViewBinding(final LivePayVirtualSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups throw with the quoted field name if a view is missing or has another type.
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.user_recharge_amount = Utils.findRequiredViewAsType(source, R.id.user_recharge_amount, "field 'user_recharge_amount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_total_money_finish, "field 'pay_total_money_finish' and method 'submitClick'");
    target.pay_total_money_finish = Utils.castView(view, R.id.pay_total_money_finish, "field 'pay_total_money_finish'", Button.class);
    view2131755391 = view;
    // Debouncing drops a click that arrives before an earlier one has been handled, so a double
    // tap calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LivePayVirtualSuccessActivity target = this.target;
    // The target is cleared right after this check, so a repeated unbind fails here instead of
    // dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.user_recharge_amount = null;
    target.pay_total_money_finish = null;

    // Removing the listener drops its reference to the activity before the stored view is
    // released.
    view2131755391.setOnClickListener(null);
    view2131755391 = null;
  }
}
