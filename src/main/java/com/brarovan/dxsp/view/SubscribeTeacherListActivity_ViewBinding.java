/*
 * Finds the toolbar, tab strip and pager of SubscribeTeacherListActivity by id and assigns them to
 * its fields, and unbind sets those fields back to null.
 */
package com.brarovan.dxsp.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubscribeTeacherListActivity_ViewBinding implements Unbinder {
    private SubscribeTeacherListActivity target;

    public SubscribeTeacherListActivity_ViewBinding(SubscribeTeacherListActivity target) {
        // Lookups start from the window's decor view when no root view is given.
        this(target, target.getWindow().getDecorView());
    }

    public SubscribeTeacherListActivity_ViewBinding(SubscribeTeacherListActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field when the id is absent or the view
        // has another type.
        target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
        target.mSubscribeIndicator = Utils.findRequiredViewAsType(source, R.id.subscribe_indicator, "field 'mSubscribeIndicator'", MagicIndicator.class);
        target.mSubscribeViewPager = Utils.findRequiredViewAsType(source, R.id.subscribe_viewPager, "field 'mSubscribeViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SubscribeTeacherListActivity target = this.target;
        // Clearing target first makes a repeated unbind throw rather than clear the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleToolBar = null;
        target.mSubscribeIndicator = null;
        target.mSubscribeViewPager = null;
    }
}
