/*
 * Looks up each view the activity declares, by its layout id under a source view, and stores it in
 * the matching field of the activity; unbind later sets every one of those fields back to null.
 * The one-argument constructor searches the window's decor view, so it can only find views once
 * the activity's content view is set. Each lookup is required: a missing id or a view of another
 * class makes the constructor fail, and the quoted description names the field in the error.
 */
package com.brarovan.dxsp.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class TeacherHomePagerActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private TeacherHomePagerActivity target;

  public TeacherHomePagerActivity_ViewBinding(TeacherHomePagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherHomePagerActivity_ViewBinding(TeacherHomePagerActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.mTeacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'mTeacherName'", TextView.class);
    target.reservation_teacher_btn = Utils.findRequiredViewAsType(source, R.id.reservation_teacher_btn, "field 'reservation_teacher_btn'", Button.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", Button.class);
    // The field iv_anm is filled from the id iv_anmintion, and the quoted description names the id
    // rather than the field.
    target.iv_anm = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherHomePagerActivity target = this.target;
    // A second call fails here instead of clearing again, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipeRefresh = null;
    target.mTitleToolBar = null;
    target.mTeacherName = null;
    target.reservation_teacher_btn = null;
    target.frame = null;
    target.mImageView = null;
    target.notice = null;
    target.loading = null;
    target.iv_anm = null;
    target.loading_notice = null;
  }
}
