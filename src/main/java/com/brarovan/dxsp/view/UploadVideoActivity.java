/*
 * Hosts the upload and download lists as swipeable tabs under a shared edit toggle. onCreate
 * colours the status bar, opens the database through DbConfigUtils and reads the user id and
 * starting tab from the intent. initView links a FragmentStatePagerAdapter to the ViewPager and
 * tab indicator, then styles the indicator and jumps to the requested tab. The edit button posts
 * one of two AppConstant actions on the default EventBus. onDestroy clears the static selection
 * flags held by the page fragment classes.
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
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaeger.library.StatusBarUtil;
import com.brarovan.dxsp.DownloadFragmentFactory;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.fragment.DaXiangDownloadedFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadCheckSuccessFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadFailureFragment;
import com.brarovan.dxsp.fragment.DaXiangUploadingFragment;
import com.brarovan.dxsp.utils.DbConfigUtils;
import com.brarovan.dxsp.utils.DisplayUtils2;

import de.greenrobot.event.EventBus;

import org.xutils.DbManager;
import org.xutils.x;

import shanyao.tabpagerindictor.TabPageIndicator;

public class UploadVideoActivity extends FragmentActivity implements View.OnClickListener {


    private TabPageIndicator up_tab;
    private ViewPager up_tab_vp;
    private ImageView back;
    private TextView title;
    private TextView edit_video;
    /**
     * True means the next edit click enters edit mode; each click flips it and swaps the label.
     */
    private boolean isedit = true;
    private DbManager db;
    private String userid;
    private String path;
    private String tab_pager;
    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);

        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorDaxiang), 0);

        db = x.getDb(DbConfigUtils.getDaoConfig());
        userid = getIntent().getStringExtra("id");
        tab_pager = getIntent().getStringExtra("tab_pager");
        initView();
    }

    private void initView() {
        up_tab = (TabPageIndicator) findViewById(R.id.up_tab);
        up_tab_vp = (ViewPager) findViewById(R.id.up_tab_vp);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        edit_video = (TextView) findViewById(R.id.edit_video);
        back.setOnClickListener(this);
        edit_video.setOnClickListener(this);
        BasePagerAdapter adpter = new BasePagerAdapter(getSupportFragmentManager());
        up_tab_vp.setAdapter(adpter);
        up_tab.setViewPager(up_tab_vp);
        setTabPagerIndicator();
    }

    private void setTabPagerIndicator() {
        up_tab.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        // Padding and text size are given in dp and sp and converted to pixels for the current
        // screen, for example 20 dp of divider padding.
        up_tab.setDividerPadding(DisplayUtils2.dip2px(this, 20.0F));
        up_tab.setIndicatorColor(Color.parseColor("#ff6200"));
        up_tab.setTextColorSelected(Color.parseColor("#ff6b1a"));
        up_tab.setTextColor(Color.parseColor("#343434"));
        up_tab.setTextSize(DisplayUtils2.sp2px(this, 14.0F));
        // The intent must carry tab_pager as a decimal integer string; a missing or non-numeric
        // extra makes Integer.parseInt throw NumberFormatException.
        up_tab.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("tab_pager")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.edit_video:
                if (isedit) {
                    isedit = false;
                    edit_video.setText("完成");
                    EventBus.getDefault().post(AppConstant.EDIT_VIDEO_ACTION);
                } else {
                    isedit = true;
                    edit_video.setText("编辑");
                    EventBus.getDefault().post(AppConstant.EDIT_VIDEO_COMPLETE_ACTION);
                }
                break;
        }
    }

    /**
     * 页面销毁的时候清空选择状态
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These flags are static on the fragment classes. Without this reset they would outlive
        // this screen and carry the selection state into the next visit.
        isedit = false;
        DaXiangUploadingFragment.all_ischecking = false;
        DaXiangUploadingFragment.ischecking = false;
        DaXiangDownloadedFragment.all_ischeck = false;
        DaXiangDownloadedFragment.ischeck = false;
        DaXiangUploadCheckSuccessFragment.ischeck = false;
        DaXiangUploadFailureFragment.ischeck  = false;

    }

    /**
     * Page count and titles come from the R.array.upload string array, while each page's fragment
     * comes from DownloadFragmentFactory by index. The array's length and order must therefore
     * match the positions the factory handles. As a state pager adapter, it may drop off-screen
     * pages and call getItem again to rebuild them.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        String[] titles = DisplayUtils2.getStringArray(R.array.upload);

        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return DownloadFragmentFactory.createFragment(arg0);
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
    public void onResume() {
        super.onResume();
        // Paired with the StatService.onPause call below, marking the start and end of each period
        // the page is visible for statistics.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
