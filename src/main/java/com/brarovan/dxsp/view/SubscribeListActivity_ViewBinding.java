/*
 * Looks up the toolbar, tab strip and pager of SubscribeListActivity by id and stores them in its
 * fields, and clears those fields again on unbind.
 */
package com.brarovan.dxsp.view;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SubscribeListActivity_ViewBinding implements Unbinder {
    private SubscribeListActivity target;

    public SubscribeListActivity_ViewBinding(SubscribeListActivity target) {
        // With no root view given, the search starts from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public SubscribeListActivity_ViewBinding(SubscribeListActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing or the view has a
        // different type.
        target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
        target.mSubscribeIndicator = Utils.findRequiredViewAsType(source, R.id.subscribe_indicator, "field 'mSubscribeIndicator'", MagicIndicator.class);
        target.mSubscribeViewPager = Utils.findRequiredViewAsType(source, R.id.subscribe_viewPager, "field 'mSubscribeViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SubscribeListActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleToolBar = null;
        target.mSubscribeIndicator = null;
        target.mSubscribeViewPager = null;
    }
}
