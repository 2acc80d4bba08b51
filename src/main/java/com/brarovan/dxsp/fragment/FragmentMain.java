/*
 * Shows the home screen's channel pages in a ViewPager with a scrolling tab strip above them.
 * onActivityCreated loads the user's channels from ChannelManage and builds a
 * FragmentStatePagerAdapter that maps each channel name to a page fragment. It then binds a
 * MagicIndicator CommonNavigator whose titles jump to their page, and opens on page 1. The
 * more-channels button launches ChannelMangerActivity for a result, and onActivityResult either
 * jumps to a returned position or reloads the channels.
 */
package com.brarovan.dxsp.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ChannelItem;
import com.brarovan.dxsp.bean.ChannelManage;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.view.ChannelMangerActivity;
import com.brarovan.dxsp.view.MainActivity;

import java.util.ArrayList;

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

public class FragmentMain extends Fragment implements View.OnClickListener {
	/**
	 * Request code for the channel manager. onActivityResult switches only on resultCode:
	 * CHANNELRESULTCODE jumps to a returned position, and CHANNELRESULT reloads the channels.
	 */
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	public static final int CHANNELRESULTCODE = 2;
	private MagicIndicator magic_indicator;
	private ViewPager viewPager;
	private MainActivity activity;
	private ImageButton main_pager_more_channel;
	private CommonNavigator commonNavigator;
	private BasePagerAdapter adapter;
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	private FragmentManager fm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (MainActivity) getActivity();
		// These views are looked up through the activity rather than the fragment's view, which
		// works because by onActivityCreated the fragment's layout is in the activity's hierarchy.
		magic_indicator = (MagicIndicator) activity.findViewById(R.id.magic_indicator);
		viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		main_pager_more_channel = (ImageButton) activity.findViewById(R.id.main_pager_more_channel);
		main_pager_more_channel.setOnClickListener(this);
		setChangeView();//初始化数据
		setTabPagerIndicator();//绑定监听事件
		// Opens on the second channel; with a single channel, ViewPager clamps the index to the
		// last page.
		viewPager.setCurrentItem(1);
	}

	/**
	 * The list must load before the adapter is built from it. Both must happen before
	 * setTabPagerIndicator, whose navigator reads userChannelList for its count and titles.
	 */
	private void setChangeView() {
		initColumnData();
		initFragment();
	}

	private void initFragment() {
		// A new adapter is created on every reload, replacing the pages built for the previous
		// channel list.
		adapter = new BasePagerAdapter(getChildFragmentManager(), userChannelList);
		viewPager.setAdapter(adapter);
		// Keeps up to seven pages on each side of the current one alive instead of destroying
		// them.
		viewPager.setOffscreenPageLimit(7);// 7页
	}

	/**
	 * 获取Column栏目数据
	 * */
	private void initColumnData() {
		// Replaces the field's list reference. The adapter built next receives this list, and the
		// navigator reads the field each time it is called.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(MyApplication.getInstance().getDbHelper()).getUserChannel();
	}

	/**
	 * Tab监听设置
	 */
	private void setTabPagerIndicator() {
		commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return userChannelList == null ? 0 : userChannelList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#616161"));
				colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#f57c00"));
				colorTransitionPagerTitleView.setText(userChannelList.get(index).getName());
				colorTransitionPagerTitleView.setTextSize(18);
				// Adds 20 dp of padding on the left and right, converted to pixels for this
				// device.
				colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(getActivity(), 20), 0, UIUtil.dip2px(getActivity(), 20), 0);
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
				indicator.setColors(Color.parseColor("#f57c00"));
				return indicator;
			}
		});
		magic_indicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magic_indicator, viewPager);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_pager_more_channel:
			// 跳转至列表管理
			Intent intent = new Intent();
			intent.setClass(activity, ChannelMangerActivity.class);
			startActivityForResult(intent, CHANNELREQUEST);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}

	class BasePagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<ChannelItem> ChannelList;

		public BasePagerAdapter(FragmentManager fm, ArrayList<ChannelItem> datas) {
			super(fm);
			this.ChannelList = datas;

		}

		public void dataChange(FragmentManager fm, ArrayList<ChannelItem> datas) {
			this.ChannelList = datas;
			notifyDataSetChanged();

		}

		/**
		 * Chooses the page by comparing the name of the channel at pos in userChannelList with the
		 * AppConstant category names, in order. A name that matches none of them returns null.
		 */
		@Override
		public Fragment getItem(int pos) {
			if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_YIKAO)) {
				return ArtExamFragment.newInstance();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_JINGXUAN)) {
				return RecommendFragment.newInstance();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_YIXUN)) {
				return new GeneralArtFragment();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_SHIYONG)) {
				return new GeneralShiYFragment();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_YULE)) {
				return new GeneralYuLFragment();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_XINZHI)) {
				return new GeneralXinZFragment();
			} else if (userChannelList.get(pos).getName().equals(AppConstant.CATEGORY_WEIYINXIANG)) {
				return new GeneralVImpressFragment();
			}
			return null;

		}

		@Override
		public int getCount() {
			return ChannelList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return ChannelList.get(position).getName();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Baidu StatService is given this fragment's pause and resume as a pair, so it can count
		// time spent on the page.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CHANNELRESULTCODE jumps to the "position" extra, defaulting to 0. CHANNELRESULT reloads
		// the channels, rebuilds the adapter and refreshes the tabs, then selects index size,
		// which ViewPager clamps to the last page: with 5 channels, index 5 lands on page 4.
		switch (resultCode) {
		case CHANNELRESULTCODE:
			int position = data.getIntExtra("position", 0);

			viewPager.setCurrentItem(position);
			break;
		case CHANNELRESULT:
			if (commonNavigator != null) {
				setChangeView();
				commonNavigator.notifyDataSetChanged();
				viewPager.setCurrentItem(userChannelList.size());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
