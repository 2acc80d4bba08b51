/*
 * Shows a channel browser: a MagicIndicator tab strip above a ViewPager, both fed by the
 * R.array.vmovice string array. ViewPagerHelper.bind keeps them in step: tapping a tab sets the
 * pager page, and swiping the pager moves the tab highlight. A header offers back and a search
 * screen. Both the back icon and the back key open MainActivity first when
 * AppUtils.isSingleActivity reports true, so leaving this screen does not simply close the task.
 * onPause and onResume report the page to StatService.
 */
package com.brarovan.dxsp.view;

import android.content.Context;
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
import com.brarovan.dxsp.fragment.UpdateFragment;
import com.brarovan.dxsp.fragment.VFilmFragment;
import com.brarovan.dxsp.fragment.VmoveMianFragment;
import com.brarovan.dxsp.utils.AppUtils;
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

/**
 * Hosts the channel tabs. Page 0 is VmoveMianFragment, the "天天更新" page is UpdateFragment and every
 * other page is a VFilmFragment.
 */
public class VmoviceActivity extends FragmentActivity implements View.OnClickListener{
	
	private ImageView back, vmovice_search;
	private CommonNavigator commonNavigator;
	private ViewPager vmovice_tab_vp;
	private MagicIndicator vmovice_tab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vmovice);
		setUpView();
		BasePagerAdapter pagerAadpter = new BasePagerAdapter(getSupportFragmentManager());
		vmovice_tab_vp.setAdapter(pagerAadpter);
		// Runs after the pager has its adapter, because the helper binds the indicator to that
		// pager.
		setTabPagerIndicator();
	}
	
	private void setUpView() {
		back = (ImageView) findViewById(R.id.back);
		vmovice_search = (ImageView) findViewById(R.id.vmovice_search);
		vmovice_tab = (MagicIndicator) findViewById(R.id.vmovice_tab);
		vmovice_tab_vp = (ViewPager) findViewById(R.id.vmovice_tab_vp);
		back.setOnClickListener(this);
		vmovice_search.setOnClickListener(this);
	}

	private void setTabPagerIndicator() {
		commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdapter(new CommonNavigatorAdapter(){

			@Override
			public int getCount() {
				// The array is read again on every call, and a null array counts as zero tabs.
				String[] title = DisplayUtils2.getStringArray(R.array.vmovice);
				return title == null ? 0 : title.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
		           colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#616161"));
		           colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#f57c00"));
		           // Indexes the array directly, so the index must stay below the length that
		           // getCount returned.
		           colorTransitionPagerTitleView.setText(DisplayUtils2.getStringArray(R.array.vmovice)[index]);
		           colorTransitionPagerTitleView.setTextSize(18);
		           colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(VmoviceActivity.this, 12), 0, UIUtil.dip2px(VmoviceActivity.this, 12), 0);
		           colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
		               @Override
		               public void onClick(View v) {
		            	   // The final index captured here ties each title view to its own page.
		            	   vmovice_tab_vp.setCurrentItem(index);
		               }
		           });
		           return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				 LinePagerIndicator indicator = new LinePagerIndicator(context);
		            // MODE_WRAP_CONTENT sizes the underline to the title text rather than the
		            // whole tab width.
		            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
		            indicator.setColors(Color.parseColor("#f57c00"));
		           return indicator;
			}});
			
		vmovice_tab.setNavigator(commonNavigator);
		
		ViewPagerHelper.bind(vmovice_tab, vmovice_tab_vp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if(AppUtils.isSingleActivity(this)){
				Intent intent = new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
			}else{
				finish();
			}	
			break;
		case R.id.vmovice_search:
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	class BasePagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Read once when the adapter is built, so the page count and titles stay fixed for this
		 * activity instance.
		 */
		String[] titles = DisplayUtils2.getStringArray(R.array.vmovice);
		
		public BasePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle b = new Bundle();
			b.putString("text", titles[position]);

			Fragment fragment;
			// Position 0 is chosen by index, not by title, and is checked before the "天天更新" title.
			// Only VFilmFragment receives the Bundle, carrying its tab title under "text".
			if (position == 0) {
				fragment = new VmoveMianFragment();
			} else if (titles[position].equals("天天更新")) {
				fragment = new UpdateFragment();
			} else {
				fragment = new VFilmFragment();
				((VFilmFragment)fragment).setArguments(b);
			}

			return fragment;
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
    public void onBackPressed() {
        // Mirrors the back icon: MainActivity starts before this activity finishes, and
        // super.onBackPressed then runs as well.
        if (AppUtils.isSingleActivity(this)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        // Each onPause report pairs with the onResume report below, so the statistics can time how
        // long the page is visible.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
