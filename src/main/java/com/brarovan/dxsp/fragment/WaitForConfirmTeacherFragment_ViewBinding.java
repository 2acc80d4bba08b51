/*
 * Connects WaitForConfirmTeacherFragment's view fields to the views of its layout and routes
 * clicks on R.id.loading to submitClick. unbind undoes both so the fragment lets go of the
 * destroyed views.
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

/**
 * Binding for WaitForConfirmTeacherFragment (its @BindView and @OnClick(R.id.loading)), made like
 * the other list fragments' bindings.
 */
public class WaitForConfirmTeacherFragment_ViewBinding implements Unbinder {
  private WaitForConfirmTeacherFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View viewLoading;

  public WaitForConfirmTeacherFragment_ViewBinding(final WaitForConfirmTeacherFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when an id is missing from source or its view has another
    // type, so the layout must hold every id below with these types.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // Looked up once and used both for the loading field and for the click listener.
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    viewLoading = view;
    // DebouncingOnClickListener drops a click that follows another too soon, so a quick double tap
    // calls submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    WaitForConfirmTeacherFragment target = this.target;
    // A second unbind throws, since the first one clears target.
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

    // Removing the listener keeps later clicks from reaching a fragment that has unbound.
    viewLoading.setOnClickListener(null);
    viewLoading = null;
  }
}
