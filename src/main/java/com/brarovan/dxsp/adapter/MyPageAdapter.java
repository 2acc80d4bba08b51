/*
 * Supplies a ViewPager with pages from a fixed list of views. It reports Integer.MAX_VALUE pages
 * and maps each position to the view at position modulo the list size, so paging repeats the list.
 * Pages are added in instantiateItem and never removed in destroyItem, and no state is saved or
 * restored.
 */
package com.brarovan.dxsp.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class MyPageAdapter extends PagerAdapter {


    ArrayList<View> view_list;

        public MyPageAdapter(ArrayList<View> view_list) {
                this.view_list = view_list;
        }



    // Effectively endless paging; positions wrap around the view list
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // An identity check, which matches because instantiateItem returns the page view itself.
        return view == object;
    }

    /**
     * With 3 views, position 7 maps to index 1. Adding a view that already has a parent throws;
     * that exception is caught and ignored, and the same view is returned either way. An empty
     * list makes the modulo throw ArithmeticException.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        try {
            ViewPager pViewPager = ((ViewPager) container);
            pViewPager.addView(view_list.get(position % view_list.size()), 0);
        } catch (Exception e) {
        }
        return view_list.get(position % view_list.size());

    }

    @Override
    public void destroyItem(View container, int position, Object object) {


    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public void finishUpdate(View container) {
    }

}
