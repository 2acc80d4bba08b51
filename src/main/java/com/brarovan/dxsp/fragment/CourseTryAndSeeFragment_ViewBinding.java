/*
 * Binds CourseTryAndSeeFragment's RecyclerView and SwipeRefreshLayout fields to the views with ids
 * rv_android and srl_android under the given root; unbind nulls both and throws if called a second
 * time.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class CourseTryAndSeeFragment_ViewBinding implements Unbinder {

    private CourseTryAndSeeFragment target;

    public CourseTryAndSeeFragment_ViewBinding(CourseTryAndSeeFragment target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so the layout must
        // contain both views.
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'",
                RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'",
                SwipeRefreshLayout.class);
    }

    public void unbind() {
        CourseTryAndSeeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecycleView = null;
        target.mSwipeRefresh = null;
    }
}
