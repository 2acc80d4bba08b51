/*
 * Binds EvaluateTeacherActivity's annotated fields to views in its layout and sends taps on the
 * submit button to submitClick. unbind undoes all of it, so it must be created only after the
 * layout is set.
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

import com.brarovan.dxsp.R;

public class EvaluateTeacherActivity_ViewBinding implements Unbinder {
  private EvaluateTeacherActivity target;

  private View evalTeacherBtnView;

  /**
   * The window's decor view is used as the search root, so any view in the activity's content can
   * be found.
   */
  public EvaluateTeacherActivity_ViewBinding(EvaluateTeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EvaluateTeacherActivity_ViewBinding(final EvaluateTeacherActivity target, View source) {
    this.target = target;

    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.eval_teacher_pic = Utils.findRequiredViewAsType(source, R.id.eval_teacher_pic, "field 'eval_teacher_pic'", ImageView.class);
    target.eval_teacher_name = Utils.findRequiredViewAsType(source, R.id.eval_teacher_name, "field 'eval_teacher_name'", TextView.class);
    target.eval_teacher_input = Utils.findRequiredViewAsType(source, R.id.eval_teacher_input, "field 'eval_teacher_input'", EditText.class);
    View view;
    // The raw view is kept in evalTeacherBtnView so that unbind can still detach its listener
    // after the target's field has been nulled.
    view = Utils.findRequiredView(source, R.id.eval_teacher_btn, "field 'eval_teacher_btn' and method 'submitClick'");
    target.eval_teacher_btn = Utils.castView(view, R.id.eval_teacher_btn, "field 'eval_teacher_btn'", Button.class);
    evalTeacherBtnView = view;
    // The debouncing listener drops a click that arrives before the previous one has been
    // dispatched, so a fast double tap calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EvaluateTeacherActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.eval_teacher_pic = null;
    target.eval_teacher_name = null;
    target.eval_teacher_input = null;
    target.eval_teacher_btn = null;

    evalTeacherBtnView.setOnClickListener(null);
    evalTeacherBtnView = null;
  }
}
