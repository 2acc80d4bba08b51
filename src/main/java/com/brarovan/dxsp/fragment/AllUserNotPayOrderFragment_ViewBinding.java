/*
 * Connects AllUserNotPayOrderFragment's list and swipe-layout fields to the views with ids
 * rv_android and srl_android. unbind nulls both fields and the target.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class AllUserNotPayOrderFragment_ViewBinding implements Unbinder {
  private AllUserNotPayOrderFragment target;

  public AllUserNotPayOrderFragment_ViewBinding(AllUserNotPayOrderFragment target, View source) {
    this.target = target;

    // Throws if a required id is missing or the view has another type, naming the field in the
    // message.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllUserNotPayOrderFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipeRefresh = null;
  }
}
