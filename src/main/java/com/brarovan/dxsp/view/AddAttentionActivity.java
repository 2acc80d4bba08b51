/*
 * Hosts a tab strip over a pager of hot-point fragments whose tab titles come from the hotpoint
 * string array. initView binds the views, attaches the pager adapter, ties the indicator to the
 * pager and only then styles it. Selecting page 0 or 1 swaps the strip's whole background image.
 * The back icon finishes the activity with a slide animation, page statistics are reported on
 * pause and resume, and destroy clears the appContext field of ToastUtils2.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.DownloadFragmentFactory;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.utils.DisplayUtils2;

import shanyao.tabpagerindictor.TabPageIndicator;

public class AddAttentionActivity extends FragmentActivity implements View.OnClickListener {
    private TabPageIndicator tab_frgament_hotpoint;
    private ViewPager tab_frgament_viewpager;
    private ImageView add_attention_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attention);
        initView();
    }

    private void initView() {
        tab_frgament_hotpoint= (TabPageIndicator) findViewById(R.id.tab_frgament_hotpoint);
        tab_frgament_viewpager=(ViewPager) findViewById(R.id.tab_frgament_viewpager);
        add_attention_back=(ImageView) findViewById(R.id.add_attention_back);
        add_attention_back.setOnClickListener(this);
        BasePagerAdapter basePagerAdapter=new BasePagerAdapter(getSupportFragmentManager());
        tab_frgament_viewpager.setAdapter(basePagerAdapter);
        tab_frgament_hotpoint.setViewPager(tab_frgament_viewpager);
        setTabPagerIndicator();
    }
    /**
     * 设置tab_pageIndicator的样式和监听事件
     */
    private void setTabPagerIndicator() {
        // Tabs share the width equally, the indicator color is fully transparent and the underline
        // height is zero, so the selected tab is marked only by the text colors and the background
        // set in onPageSelected.
        tab_frgament_hotpoint.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);//设置tab的宽度等分
        tab_frgament_hotpoint.setDividerPadding(DisplayUtils2.dip2px(this, 50));//设置竖线的高度
        tab_frgament_hotpoint.setIndicatorColor(Color.parseColor("#00000000"));//设置底部游标的颜色
        tab_frgament_hotpoint.setTextColorSelected(Color.parseColor("#ffffff"));//设置选中项字体颜色 白色
        tab_frgament_hotpoint.setTextColor(Color.parseColor("#ff6b1a"));//未选中项字体颜色 橙色
        tab_frgament_hotpoint.setTextSize(DisplayUtils2.sp2px(this, 20));//设置字体大小
        tab_frgament_hotpoint.setUnderlineColor(Color.parseColor("#000000"));//字体游标颜色
        tab_frgament_hotpoint.setUnderlineHeight(0);//字体游标高度
        // The page change listener is given to the indicator, not set on the pager directly; only
        // onPageSelected does anything.
        tab_frgament_hotpoint.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 have a background image; selecting any higher position
                // keeps whatever background was last set.
                if(position==0){
                    tab_frgament_hotpoint.setBackgroundResource(R.drawable.add_attention_laste_news);
                }else if (position==1){
                     tab_frgament_hotpoint.setBackgroundResource(R.drawable.add_attention_laste_hot);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * A fragment-state adapter can drop a page's fragment and ask getItem again for the same
     * position, so each call builds a new fragment from DownloadFragmentFactory. The page count
     * and the titles both come from the titles array, so one title means one page.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * This field initializer runs after super(fm) returns, so the array is read once for each
         * adapter.
         */
        String[] titles= DisplayUtils2.getStringArray(R.array.hotpoint);
        @Override
        public Fragment getItem(int position) {
            return DownloadFragmentFactory.createHotPointFragment(position);
        }
        @Override
        public int getCount() {
            return titles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // The position stays within 0 to titles.length - 1 because the pager only asks for
            // positions below getCount.
            return titles[position];
        }

    }
    @Override
    public void onClick(View v) {
        // Only the back icon is handled; overridePendingTransition comes right after finish so the
        // slide animation applies to this exit.
        switch (v.getId()){
            case R.id.add_attention_back:
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
    protected void onDestroy() {
        super.onDestroy();
        // This clears the static application context kept in ToastUtils2 whenever this activity is
        // destroyed, which affects every other reader of that field.
        if(ToastUtils2.appContext!=null){
            ToastUtils2.appContext=null;
        }
    }
}
