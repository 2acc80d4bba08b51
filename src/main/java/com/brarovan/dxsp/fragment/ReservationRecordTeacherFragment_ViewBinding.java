/*
 * ButterKnife view binding for ReservationRecordTeacherFragment. The constructor looks up each
 * annotated view by id in source and assigns it to the fragment's field, and a missing view or one
 * of the wrong type fails with the quoted field description. The loading button is also wired to
 * submitClick through a debouncing listener. unbind nulls those fields and detaches the listener,
 * and it can run only once per binding.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class ReservationRecordTeacherFragment_ViewBinding implements Unbinder {
  private ReservationRecordTeacherFragment target;

  /**
   * Kept so unbind can remove the click listener it attached.
   */
  private View loadingButtonView;

  public ReservationRecordTeacherFragment_ViewBinding(final ReservationRecordTeacherFragment target,
      View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // The button is looked up and cast in separate steps because the same view also receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    loadingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClick(clicked);
      }
    });
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationRecordTeacherFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipeRefresh = null;
    target.frame = null;
    target.mImageView = null;
    target.notice = null;
    target.loading = null;
    target.iv_anmintion = null;
    target.loading_notice = null;

    // Detaching the listener stops a later click from calling submitClick on the unbound fragment.
    loadingButtonView.setOnClickListener(null);
    loadingButtonView = null;
  }
}
