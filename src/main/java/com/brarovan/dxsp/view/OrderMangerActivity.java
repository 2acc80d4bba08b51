/*
 * Order management screen with a toolbar, a MagicIndicator tab strip and a ViewPager of order-list
 * fragments. initViews sets up the toolbar, loads the tab titles from the mine_tabs_order_manger
 * array, builds the navigator over those titles and links it to the pager, then installs the
 * fragment adapter. Tab clicks move the pager, and ViewPagerHelper feeds pager scrolling back to
 * the indicator, so both stay on the same page.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.brarovan.dxsp.fragment.AllUserAlreadyPayOrderFragment;
import com.brarovan.dxsp.fragment.AllUserNotPayOrderFragment;
import com.brarovan.dxsp.fragment.AllUserOrderFragment;
import com.brarovan.dxsp.fragment.BaseMvcFragment;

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
 *  订单管理页面
 */

public class OrderMangerActivity extends BaseMvcActivity{
    private CommonNavigator commonNavigator;
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.tab_frgament_viewpager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magic_indicator;
    private String[] order_manger;
    @Override
    protected void initViews() {
        // The toolbar becomes the action bar with its title hidden and a custom back icon; its
        // navigation click finishes the activity.
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);//是否把返回键显示出来
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);//设置返回键icon

        }
        // Replaces the overflow menu's icon with the search image.
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        // The titles must be loaded before setTabPagerIndicator, because the navigator's adapter
        // reads them for its count and title text.
        order_manger = getResources().getStringArray(R.array.mine_tabs_order_manger);
        setTabPagerIndicator();// 设置tab
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),order_manger);
        //设置订单页面适配器
        viewPager.setAdapter(basePagerAdapter);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_order_manger;
    }

    /**
     * 设置导航指示器并与ViewPager联动
     */
    private void setTabPagerIndicator() {
        commonNavigator = new CommonNavigator(this);
        // Draws the indicator above the titles; adjust mode spreads the titles across the full
        // width instead of letting them scroll.
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while the titles are not loaded, so the navigator builds no tabs
                // instead of failing.
                return order_manger == null ? 0 : order_manger.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Color-transition titles blend from grey to orange as the pager scrolls between
                // neighbouring tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#616161"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#f57c00"));
                simplePagerTitleView.setText(order_manger[index]);
                simplePagerTitleView.setTextSize(18);
                int padding = UIUtil.dip2px(OrderMangerActivity.this, 20);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text rather than the whole
                // tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#f57c00"));
                return indicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Binds pager page-change events to the indicator so swipes move the highlight; together
        // with the title clicks, this keeps both in step.
        ViewPagerHelper.bind(magic_indicator, viewPager);
    }

    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] ChannelList;

        public BasePagerAdapter(FragmentManager fm,String[] ChannelList) {
            super(fm);
            this.ChannelList = ChannelList;
        }

        /**
         * Maps positions to fragment types: 0 gives all orders, 1 gives unpaid, and any other
         * index gives paid. Only the last branch attaches the bundle, so with three titles the
         * position 2 fragment gets "text" equal to ChannelList[2] and the first two get no
         * arguments.
         */
        @Override
        public Fragment getItem(int position) {
            BaseMvcFragment cmkyFragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("text",  ChannelList[position]);
            if(position==0){
                cmkyFragment = new AllUserOrderFragment();

            }else if (position==1){
                cmkyFragment = new AllUserNotPayOrderFragment();

            } else {
                cmkyFragment = new AllUserAlreadyPayOrderFragment();
                cmkyFragment.setArguments(bundle);
            }
            return cmkyFragment;
        }
        @Override
        public int getCount() {
            // Page count is the title array's length, so a fourth title would add another
            // paid-orders page.
            return ChannelList.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return ChannelList[position];
        }
    }
}
