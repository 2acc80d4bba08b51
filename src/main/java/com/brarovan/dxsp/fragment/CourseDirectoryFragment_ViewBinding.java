/*
 * Binds CourseDirectoryFragment's RecyclerView field to the view with id rv_android under the
 * given root; unbind clears that field so the fragment no longer holds the view.
 */
package com.brarovan.dxsp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class CourseDirectoryFragment_ViewBinding implements Unbinder {

    private CourseDirectoryFragment target;

    public CourseDirectoryFragment_ViewBinding(CourseDirectoryFragment target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'",
                RecyclerView.class);
    }

    public void unbind() {
        CourseDirectoryFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second unbind call hit the check above and throw.
        this.target = null;

        target.mRecycleView = null;
    }
}
