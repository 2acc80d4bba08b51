/*
 * Connects ReservationRecordFragment's annotated fields to views found under a source view and
 * forwards clicks on the loading button to submitClick. The constructor fills every field; unbind
 * sets them all to null, detaches the click listener, and can run only once.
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

public class ReservationRecordFragment_ViewBinding implements Unbinder {
  private ReservationRecordFragment target;

  private View loadingClickView;

  /**
   * Each lookup throws when its id is missing from source or the view has another type, so the
   * fragment's layout must contain all eight ids.
   */
  public ReservationRecordFragment_ViewBinding(final ReservationRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    // The loading view is looked up once and serves both the field and the click method; the
    // description string names both for error messages.
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    // Kept so unbind can remove the listener after the field is cleared.
    loadingClickView = view;
    // The debouncing listener drops quickly repeated clicks, so a double tap calls submitClick
    // once.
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
    ReservationRecordFragment target = this.target;
    // A second unbind throws because target was set to null the first time.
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

    // Removing the listener drops its reference to the fragment.
    loadingClickView.setOnClickListener(null);
    loadingClickView = null;
  }
}
