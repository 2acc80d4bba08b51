/*
 * Connects LiveTabsFragment's indicator and pager fields to views in the inflated layout, and sets
 * them back to null on unbind.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

import shanyao.tabpagerindictor.TabPageIndicator;

public class LiveTabsFragment_ViewBinding implements Unbinder {
	private LiveTabsFragment target;

	public LiveTabsFragment_ViewBinding(LiveTabsFragment target, View source) {
		this.target = target;

		target.live_tabs_free = Utils.findRequiredViewAsType(source, R.id.live_tabs_free, "field 'live_tabs_free'", TabPageIndicator.class);
		target.live_tabs_viewpager = Utils.findRequiredViewAsType(source, R.id.live_tabs_viewpager, "field 'live_tabs_viewpager'", ViewPager.class);
	}

	@Override
	public void unbind() {
		LiveTabsFragment target = this.target;
		// Unbinding twice throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.live_tabs_free = null;
		target.live_tabs_viewpager = null;
	}
}
