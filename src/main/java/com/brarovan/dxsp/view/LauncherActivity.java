/*
 * Shows a swipeable intro of three full-screen images and, on a first launch, a button that leads
 * into MainActivity. onCreate reads a first-run flag from private preferences, wires the button
 * and then builds the pages. The page listener reads that flag and the image list to decide when
 * the button is visible.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.LauncherPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends Activity implements android.view.View.OnClickListener{
	private List<View> images = new ArrayList<>();
	private ViewPager pager;
	private Button btnWelcom;
	private SharedPreferences shared;
	private boolean isFirst;
	int ids[]={R.drawable.first_page1,R.drawable.first_page2,R.drawable.first_page3};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);
		
		//获取shareprefercne
		shared = getSharedPreferences("DaXiangLaunch", MODE_PRIVATE);
		// Defaults to true when the key has never been stored, so a fresh install counts as a
		// first launch.
		isFirst = shared.getBoolean("isFirst", true);// 判断是不是第一次开启引导页
		
		btnWelcom=(Button) findViewById(R.id.btnWelcom);
		btnWelcom.setOnClickListener(this);

		showView();
	}
	
	private void showView() {

		// Creates one ImageView per drawable in ids, stretched with FIT_XY to fill the pager
		// whatever the image's aspect ratio; the list order is the page order.
		for (int i = 0; i < ids.length; i++) {
			ImageView view = new ImageView(this);
			view.setImageResource(ids[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			images.add(view);
		}

		LauncherPagerAdapter adapter = new LauncherPagerAdapter(images);
		pager=(ViewPager) findViewById(R.id.showwelom_page);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only the last page shows the button, and only on a first launch. For example,
				// with three images position 2 shows it, while positions 0 and 1 hide it.
				if(position==images.size()-1&&isFirst){
					btnWelcom.setVisibility(View.VISIBLE);
				}else{
					btnWelcom.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnWelcom:
			// 点击进入应用
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			// finish takes the launcher off the back stack, so Back from MainActivity does not
			// return here.
			finish();
			break;
		default :
			break;
		}
	}
}
