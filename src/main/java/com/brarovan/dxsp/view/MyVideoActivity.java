/*
 * Hosts a tabbed pager of fragments for the upload screen, with a back button and a select-all
 * toggle. Tab titles come from the "upload" string array, and each page's fragment comes from
 * DownloadFragmentFactory. The toggle posts "ischeck" or "noischeck" on the default EventBus for
 * subscribers to act on. On destroy it clears static selection flags on the two upload fragment
 * classes.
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
import com.brarovan.dxsp.fragment.DaXiangUploadedFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadingFragment;
import com.brarovan.dxsp.utils.DisplayUtils2;

import de.greenrobot.event.EventBus;

import shanyao.tabpagerindictor.TabPageIndicator;

public class MyVideoActivity extends FragmentActivity implements View.OnClickListener{
    private TabPageIndicator up_tab;
    private ViewPager up_tab_vp;
    private ImageView back;
    private ImageView history_edit_btn;
    private ImageView up_pic;
    /**
     * true means nothing is selected yet, so the next tap on up_pic selects all.
     */
    private boolean ischeck = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        up_tab = (TabPageIndicator) findViewById(R.id.up_tab);
        up_tab_vp = (ViewPager) findViewById(R.id.up_tab_vp);
        back = (ImageView) findViewById(R.id.back);
        up_pic = (ImageView) findViewById(R.id.up_pic);
        back.setOnClickListener(this);
        up_pic.setOnClickListener(this);
        BasePagerAdapter basePagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        up_tab_vp.setAdapter(basePagerAdapter);
        up_tab.setViewPager(up_tab_vp);
        setTabPagerIndicator();
    }

    //设置MangerView指示器
    private void setTabPagerIndicator() {
        up_tab.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_NOEXPAND_NOSAME);
        // Divider padding of 20 dp and text size of 18 sp are converted to pixels for the current
        // screen before being passed on.
        up_tab.setDividerPadding(DisplayUtils2.dpToPx(this, 20));
        up_tab.setIndicatorColor(Color.parseColor("#ff6200"));
        up_tab.setTextColorSelected(Color.parseColor("#ff6b1a"));
        up_tab.setTextColor(Color.parseColor("#c8c8c8"));
        up_tab.setTextSize(DisplayUtils2.spToPx(this, 18));
    }
   //上传tab的适配器
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Tab count is this array's length; each position from 0 to length minus 1 is passed to
         * DownloadFragmentFactory.
         */
        String[] titles = DisplayUtils2.getStringArray(R.array.upload);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The state-saving adapter can drop off-screen fragments and call this again, so each
            // call may create a fresh fragment for that position.
            return DownloadFragmentFactory.createFragment(position);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:   //back的点击事件
                finish();
                break;
            case R.id.up_pic://全选的点击事件
                    // Each tap flips the icon and the flag and posts a plain string event:
                    // starting from true, the first tap posts "ischeck" and the next posts
                    // "noischeck".
                    if(ischeck) {
                        up_pic.setImageResource(R.drawable.download_detele_checked);
                        ischeck = false;
                        EventBus.getDefault().post("ischeck");
                    }else{
                        up_pic.setImageResource(R.drawable.download_detele_uncheck);
                        ischeck = true;
                        EventBus.getDefault().post("noischeck");
                    }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static fields outlive the activity, so they are reset to false here when it is
        // destroyed.
        DaXiangUploadingFragment.ischecking = false;
        DaXiangUploadingFragment.all_ischecking = false;
        DaXiangUploadedFragment.ischeck = false;
        DaXiangUploadedFragment.all_ischeck = false;
    }
}
