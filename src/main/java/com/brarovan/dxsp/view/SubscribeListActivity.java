/*
 * Shows the reservation list as swipeable pages under a tab strip, one page per title in
 * mTitleDataList. initViews first builds the pager adapter and the MagicIndicator navigator
 * (initTabView calls initFragment) and binds them so swipes and tab taps stay in step. It then
 * picks the start page from the "tab" intent extra and finally sets up the toolbar. The navigator
 * adapter and BasePagerAdapter both read the one title array, so tab count and page count always
 * agree. Pressing the toolbar's navigation icon closes the activity.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.fragment.ReservationRecordFragment;
import com.brarovan.dxsp.fragment.ReservationSuccessFragment;
import com.brarovan.dxsp.fragment.WaitForConfirmFragment;
import com.brarovan.dxsp.utils.DisplayUtils2;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 预约列表
 */

public class SubscribeListActivity extends BaseMvcActivity {


    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.subscribe_indicator)
    MagicIndicator mSubscribeIndicator;
    @BindView(R.id.subscribe_viewPager)
    ViewPager mSubscribeViewPager;
    /**
     * Read once when the activity is constructed. Its length is the number of tabs and pages, and
     * each entry is one tab's title.
     */
    private String [] mTitleDataList = DisplayUtils2.getStringArray(R.array.subscribe_list_tab);
    /**
     * Created on the first initFragment call and kept for any later call.
     */
    private BasePagerAdapter adapter;
    @Override
    protected void initViews() {
        this.initTabView();
        // Runs after initTabView so the pager already has its adapter when a start page is chosen.
        // Only the value "3" changes anything: it selects index 2, which getItem maps to
        // WaitForConfirmFragment. Null, empty or any other value leaves the pager on its first
        // page.
        String mark = getIntent().getStringExtra("tab");
        if(mark != null && !mark.equals("")){
            //表示显示预约列表里面的待确认内容
            if(mark.equals("3")){
                mSubscribeViewPager.setCurrentItem(2);
            }
        }
        // The toolbar stands in for the action bar, with its title hidden and a back arrow drawn
        // from icon_back.
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this,R.mipmap.icon_search));
        // Set after setSupportActionBar, which installs its own navigation handler on the toolbar;
        // this listener replaces it so the arrow simply finishes the activity.
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_subscribe_list;
    }


    /**
     * Builds the pager adapter first through initFragment, then the tab strip, and only then binds
     * the two with ViewPagerHelper so the indicator follows page scrolls and selections.
     */
    private void initTabView() {
        this.initFragment();
        CommonNavigator commonNavigator = new CommonNavigator(getApplication());
        // The indicator line is drawn above the titles, and adjust mode spreads the titles across
        // the full width instead of letting them scroll.
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Tab count for the strip; a null title array gives no tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context,final int index) {
                // Each title fades between the normal and the selected colour as the pager scrolls
                // toward or away from its page. The selected colour matches the indicator line.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#7f7f7f"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ff7d00"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so tapping the second title (index 1) moves
                        // the pager to page 1.
                        mSubscribeViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed width set next, 25dp converted to
                // pixels, rather than the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 25));
                indicator.setColors(Color.parseColor("#ff7d00"));
                return indicator;
            }
        });
        mSubscribeIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mSubscribeIndicator, mSubscribeViewPager);

    }

    /**
     * On the first call, attaches a new adapter to the pager. On a later call, hands the existing
     * adapter the current title array and has it ask the pager to refresh.
     */
    private void initFragment() {
        if (adapter == null) {
            adapter = new BasePagerAdapter(getSupportFragmentManager(),mTitleDataList);
            mSubscribeViewPager.setAdapter(adapter);
        } else {
            adapter.dataChange(getSupportFragmentManager(),mTitleDataList);
        }
    }

    /**
     * Supplies a fresh fragment for each page position. The state-saving base class may drop
     * off-screen fragments and call getItem again later, so each call builds a new instance.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] ChannelList;
        public BasePagerAdapter(FragmentManager fm,String[] ChannelList2) {
            super(fm);
            ChannelList=ChannelList2;
        }
        public void dataChange(FragmentManager fm ,String[] ChannelList2){
            ChannelList=ChannelList2;
            notifyDataSetChanged();
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the record list and 1 gives the success list. Every other position
            // gives the wait-for-confirm list, so with three titles page 2 is the wait-for-confirm
            // page.
            return position == 0 ? new ReservationRecordFragment(): (position == 1 ? new ReservationSuccessFragment() : new WaitForConfirmFragment());
        }

        @Override
        public int getCount() {
            // Page count equals the title count, the same value the navigator's getCount uses.
            return ChannelList.length;
        }

        public CharSequence getPageTitle(int position) {
            return ChannelList[position];
        }

    }
}
