/*
 * Connects LiveFragment's view fields to the inflated layout and clears them again through
 * ButterKnife's Unbinder. The constructor looks up each id under source and assigns it to the
 * matching field; findRequiredViewAsType throws if a view is missing or has another type. unbind
 * sets every field and the target to null.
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
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class LiveFragment_ViewBinding implements Unbinder {
  private LiveFragment target;

  public LiveFragment_ViewBinding(LiveFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", Button.class);
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveFragment target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here, so the fragment keeps no views after
    // unbind.
    target.mRecycleView = null;
    target.mSwipeRefresh = null;
    target.frame = null;
    target.mImageView = null;
    target.notice = null;
    target.loading = null;
    target.iv_anmintion = null;
    target.loading_notice = null;
  }
}
