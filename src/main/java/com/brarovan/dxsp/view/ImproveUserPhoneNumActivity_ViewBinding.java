/*
 * Connects an ImproveUserPhoneNumActivity to its layout through ButterKnife's Unbinder contract.
 * The constructor looks up two EditText fields and three clickable views, stores them on the
 * activity, and routes clicks on back, the code button and the confirm button to the activity's
 * btnClick. The clicked views are also kept in private fields so that unbind can later detach
 * their listeners. unbind is meant to run once, after binding, and clears each reference the
 * constructor set.
 */
package com.brarovan.dxsp.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class ImproveUserPhoneNumActivity_ViewBinding implements Unbinder {
  private ImproveUserPhoneNumActivity target;

  private View view2131755254;

  private View view2131755380;

  private View view2131755381;

  public ImproveUserPhoneNumActivity_ViewBinding(ImproveUserPhoneNumActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ImproveUserPhoneNumActivity_ViewBinding(final ImproveUserPhoneNumActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.user_phone_num = Utils.findRequiredViewAsType(source, R.id.user_phone_num, "field 'user_phone_num'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'btnClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    view2131755254 = view;
    // The debouncing listener drops a click that arrives before an earlier one has been handled.
    // All three buttons share btnClick, and the clicked view is passed on so btnClick can tell
    // them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    target.user_phone_auto_code = Utils.findRequiredViewAsType(source, R.id.user_phone_auto_code, "field 'user_phone_auto_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.user_get_auto_code, "field 'user_get_auto_code' and method 'btnClick'");
    target.user_get_auto_code = Utils.castView(view, R.id.user_get_auto_code, "field 'user_get_auto_code'", Button.class);
    view2131755380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_confirm_btn, "field 'user_confirm_btn' and method 'btnClick'");
    target.user_confirm_btn = Utils.castView(view, R.id.user_confirm_btn, "field 'user_confirm_btn'", Button.class);
    view2131755381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ImproveUserPhoneNumActivity target = this.target;
    // The target is nulled straight after this check, so a second unbind throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_phone_num = null;
    target.back = null;
    target.user_phone_auto_code = null;
    target.user_get_auto_code = null;
    target.user_confirm_btn = null;

    // Removing the listeners means the views no longer hold anonymous classes that reference the
    // activity.
    view2131755254.setOnClickListener(null);
    view2131755254 = null;
    view2131755380.setOnClickListener(null);
    view2131755380 = null;
    view2131755381.setOnClickListener(null);
    view2131755381 = null;
  }
}
