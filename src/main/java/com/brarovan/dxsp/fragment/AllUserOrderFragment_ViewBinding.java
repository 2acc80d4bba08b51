/*
 * Connects AllUserOrderFragment's list and refresh views to its layout: the constructor looks up
 * rv_android and srl_android in the source view, failing if either is missing or of the wrong
 * type, and unbind clears both fields.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class AllUserOrderFragment_ViewBinding implements Unbinder {
    private AllUserOrderFragment target;

    public AllUserOrderFragment_ViewBinding(AllUserOrderFragment target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AllUserOrderFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.mSwipeRefresh = null;
    }
}
