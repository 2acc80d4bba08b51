/*
 * Connects the fragment's view fields to the views in its layout by id and routes clicks on the
 * loading button to submitClick through a debouncing click listener. unbind clears every field and
 * the click listener, and a second call throws IllegalStateException.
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
 * 预约成功页面的视图绑定
 */
public class ReservationSuccessFragment_ViewBinding implements Unbinder {
  private ReservationSuccessFragment target;

  /**
   * Keeps the loading button so unbind can remove its click listener.
   */
  private View view2131756181;

  public ReservationSuccessFragment_ViewBinding(
      final ReservationSuccessFragment target, View source) {
    this.target = target;

    // Required lookups fail when the id is missing from the layout or the view has a different
    // type.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // One lookup serves both the loading field and its click handler.
    View view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    view2131756181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.submitClick(v);
        }
      });
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    ReservationSuccessFragment target = this.target;
    // A null target means unbind already ran.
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

    // Removing the listener drops its reference to the fragment through the captured target.
    view2131756181.setOnClickListener(null);
    view2131756181 = null;
  }
}
