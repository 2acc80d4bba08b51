/*
 * Shows the teacher's reservation lists as swipeable pages under a tab strip, one page per title
 * in mTitleDataList. initViews first builds the pager adapter and the MagicIndicator navigator
 * (initTabView calls initFragment) and binds them so swipes and tab taps stay in step, and then
 * configures the toolbar. Unlike SubscribeListActivity, it reads no intent extra and always opens
 * on the first page. It uses the same layout and title array but fills the pages with the teacher
 * fragment classes.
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
import com.brarovan.dxsp.fragment.ReservationRecordTeacherFragment;
import com.brarovan.dxsp.fragment.ReservationSuccessTeacherFragment;
import com.brarovan.dxsp.fragment.WaitForConfirmTeacherFragment;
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
 * 老师显示预约列表
 */

public class SubscribeTeacherListActivity extends BaseMvcActivity {


    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.subscribe_indicator)
    MagicIndicator mSubscribeIndicator;
    @BindView(R.id.subscribe_viewPager)
    ViewPager mSubscribeViewPager;
    /**
     * Read once at construction. Its length sets both the tab count and the page count, and each
     * entry is one tab's title.
     */
    private String [] mTitleDataList = DisplayUtils2.getStringArray(R.array.subscribe_list_tab);
    /**
     * Created on the first initFragment call and reused for any later call.
     */
    private BasePagerAdapter adapter;
    @Override
    protected void initViews() {
        // Pager and tab strip are set up before the toolbar. No start page is chosen, so the pager
        // shows page 0.
        this.initTabView();
        // The toolbar acts as the action bar, with its title hidden and a back arrow from
        // icon_back.
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this,R.mipmap.icon_search));
        // Registered after setSupportActionBar so this listener, not the one that call installs,
        // handles the arrow and finishes the activity.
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
     * The adapter is created through initFragment before the navigator is built. ViewPagerHelper
     * then forwards the pager's scroll and selection events to the indicator.
     */
    private void initTabView() {
        this.initFragment();
        CommonNavigator commonNavigator = new CommonNavigator(getApplication());
        // Puts the indicator line above the titles and makes the titles share the full width
        // instead of scrolling.
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null title array yields zero tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context,final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                // Title text comes straight from the array, so index must stay below its length,
                // which getCount ensures.
                colorTransitionPagerTitleView.setText(mTitleDataList[index]);
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#7f7f7f"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ff7d00"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title captures its own index, so tapping the third title (index 2)
                        // jumps the pager to page 2.
                        mSubscribeViewPager.setCurrentItem(index);
                    }
                });

                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line keeps the fixed 25dp width set next instead of following each title's
                // width.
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
     * First call: creates the adapter and attaches it to the pager. Later call: swaps in the
     * current titles and notifies the pager.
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
     * Builds a new fragment whenever the state-saving base class asks for a page, including after
     * it has dropped an off-screen one.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] ChannelList;
        public BasePagerAdapter(FragmentManager fm, String[] ChannelList2) {
            super(fm);
            ChannelList=ChannelList2;
        }
        public void dataChange(FragmentManager fm , String[] ChannelList2){
            ChannelList=ChannelList2;
            notifyDataSetChanged();
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 is the teacher record list and 1 the teacher success list. Any higher
            // position is the teacher wait-for-confirm list.
            return position == 0 ? new ReservationRecordTeacherFragment(): (position == 1 ? new ReservationSuccessTeacherFragment() : new WaitForConfirmTeacherFragment());
        }

        @Override
        public int getCount() {
            // Matches the navigator's tab count, since both read the same title array.
            return ChannelList.length;
        }

        public CharSequence getPageTitle(int position) {
            return ChannelList[position];
        }

    }
}
