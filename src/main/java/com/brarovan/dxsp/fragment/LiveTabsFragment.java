/*
 * Hosts the course tabs: a ViewPager whose pages come from
 * DownloadFragmentFactory.createLiveFragment, paired with a TabPageIndicator styled here. Titles
 * come from the string array live_frag, and its length sets the page count. Selecting page 0 or
 * page 1 swaps the indicator's background drawable.
 */
package com.brarovan.dxsp.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.brarovan.dxsp.DownloadFragmentFactory;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.DisplayUtils2;

import shanyao.tabpagerindictor.TabPageIndicator;

/**
 * 在线课程TabsFragment
 */
public class LiveTabsFragment extends BaseMvcFragment {


    @BindView(R.id.live_tabs_free)
    TabPageIndicator live_tabs_free;
    @BindView(R.id.live_tabs_viewpager)
    ViewPager live_tabs_viewpager;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_art_exam_live_tabs;
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initViews() {

        // The child fragment manager keeps the pages nested inside this fragment's lifecycle.
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager());
        live_tabs_viewpager.setAdapter(adapter);
        // The indicator must be attached to the pager after the adapter is set, so it can read the
        // titles and count.
        live_tabs_free.setViewPager(live_tabs_viewpager);
        setTabPagerIndicator();

    }


    /**
     * 设置指示器的属性
     */
    private void setTabPagerIndicator() {

        live_tabs_free.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        live_tabs_free.setDividerPadding(DisplayUtils2.dpToPx(getContext(), 50));

        // #00000000 has alpha 0, so the indicator bar draws nothing; the selected tab is marked by
        // the background swap instead.
        live_tabs_free.setIndicatorColor(Color.parseColor("#00000000"));
        live_tabs_free.setTextColorSelected(Color.parseColor("#ffffff"));
        live_tabs_free.setTextColor(Color.parseColor("#ff6b1a"));
        live_tabs_free.setTextSize(DisplayUtils2.spToPx(getContext(), 14));  //设置下划线属性
        live_tabs_free.setUnderlineColor(Color.parseColor("#000000"));
        // Height 0 hides the underline, although its color is also set.
        live_tabs_free.setUnderlineHeight(0);

        live_tabs_free.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions other than 0 and 1 leave the previous background in place.
                if (position == 0) {
                    live_tabs_free.setBackgroundResource(R.drawable.add_attention_laste_news);
                } else if (position == 1) {
                    live_tabs_free.setBackgroundResource(R.drawable.add_attention_laste_hot);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * ViewPager的Fragment适配器
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Loaded when the adapter is constructed; getCount and getPageTitle both index this array.
         */
        String[] titles = DisplayUtils2.getStringArray(R.array.live_frag);

        public BasePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {
            // The state adapter may destroy pages and request them again, so the factory is called
            // each time a position is needed.
            return DownloadFragmentFactory.createLiveFragment(position);

        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }


}
