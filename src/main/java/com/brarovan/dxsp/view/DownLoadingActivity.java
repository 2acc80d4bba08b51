/*
 * Hosts a tabbed pager of download pages, with a back button and a toggle icon whose state is
 * broadcast to the pages. Tab titles come from the R.array.download string array, which also sets
 * the page count. DownloadFragmentFactory builds each page's fragment from its index. The toggle
 * reaches the pages only by posting the strings "ischeck" or "noischeck" on the default EventBus.
 * onDestroy resets static flags on DaXiangDownloadedFragment and DaXiangDownloadingFragment.
 */
package com.brarovan.dxsp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.DownloadFragmentFactory;
import com.brarovan.dxsp.fragment.DaXiangDownloadedFragment;
import com.brarovan.dxsp.fragment.DaXiangDownloadingFragment;
import com.brarovan.dxsp.utils.DisplayUtils2;

import de.greenrobot.event.EventBus;

import shanyao.tabpagerindictor.TabPageIndicator;

/**
 * 下载界面
 */
public class DownLoadingActivity extends FragmentActivity implements View.OnClickListener {

    private TabPageIndicator down_tab;
    private ViewPager down_tab_vp;
    private ImageView back;
    private ImageView down_pic;
    /**
     * True while the toggle shows its unchecked icon; each tap flips it and posts the matching
     * event.
     */
    private boolean ischeck = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_loading);

        down_tab = (TabPageIndicator) findViewById(R.id.down_tab);
        down_tab_vp = (ViewPager) findViewById(R.id.down_tab_vp);
        back = (ImageView) findViewById(R.id.back);
        down_pic = (ImageView) findViewById(R.id.down_pic);

        back.setOnClickListener(this);
        down_pic.setOnClickListener(this);

        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        down_tab_vp.setAdapter(basePagerAdapter);
        // The indicator is attached to the pager after the adapter is set and is styled
        // afterwards. Text size and divider padding are converted from sp and dp to pixels.
        down_tab.setViewPager(down_tab_vp);

        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        down_tab.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME);
        down_tab.setDividerPadding(DisplayUtils2.dpToPx(this, 20.0F));
        down_tab.setIndicatorColor(Color.parseColor("#ff6200"));
        down_tab.setTextColorSelected(Color.parseColor("#ff6b1a"));
        down_tab.setTextColor(Color.parseColor("#c8c8c8"));
        down_tab.setTextSize(DisplayUtils2.spToPx(this, 14.0F));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.down_pic:
                // The first tap (ischeck true) shows the checked icon and posts "ischeck"; the
                // next tap reverses both and posts "noischeck". Subscribers receive plain String
                // events.
                if (ischeck) {
                    down_pic.setImageResource(R.drawable.download_detele_checked);
                    ischeck = false;
                    EventBus.getDefault().post("ischeck");
                } else {
                    down_pic.setImageResource(R.drawable.download_detele_uncheck);
                    ischeck = true;
                    EventBus.getDefault().post("noischeck");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These flags are static and outlive this activity, so clearing them here makes the next
        // opening start with all four false.
        DaXiangDownloadedFragment.ischeck = false;
        DaXiangDownloadedFragment.all_ischeck = false;

        DaXiangDownloadingFragment.all_ischecking = false;
        DaXiangDownloadingFragment.ischecking =false;
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen page fragments and call getItem again, so
     * getItem can run more than once for the same index.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] titles;

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
            titles = DisplayUtils2.getStringArray(R.array.download);
        }

        @Override
        public Fragment getItem(int i) {
            return DownloadFragmentFactory.createDownloadFragment(i);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below titles.length, which getCount sets as the limit for the
            // pager.
            return titles[position];
        }

    }

}
