/*
 * Binds eight views of a SelectionFragment into its fields by id from a given root view, and
 * clears them again on unbind. The constructor looks each view up with ButterKnife's
 * findRequiredViewAsType, which fails when the id is missing or the view has another type. unbind
 * works once: it nulls the stored target, so a second call throws.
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

public class SelectionFragment_ViewBinding implements Unbinder {
  private SelectionFragment target;

  public SelectionFragment_ViewBinding(SelectionFragment target, View source) {
    // The target is kept only so that unbind can later null the same fields.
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
    SelectionFragment target = this.target;
    // A null target means unbind already ran; the second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer refers to the fragment.
    this.target = null;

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
