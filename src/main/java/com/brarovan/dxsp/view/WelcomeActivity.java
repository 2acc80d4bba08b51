/*
 * Acts as the splash screen and decides where the app opens. onCreate loads the views and the
 * launch flag before redirectTo runs, because redirectTo reads both. On a first launch it opens
 * LauncherActivity. Otherwise it shows the last stored ad as the background with a three-second
 * countdown, driven by handler messages, and then opens MainActivity; a tap on the ad or on skip
 * leaves earlier. A background thread removes ads whose end time has passed.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaeger.library.StatusBarUtil;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.database.AdStore;
import com.brarovan.dxsp.bean.Ad;
import com.brarovan.dxsp.utils.AdvertiseUtils;

import java.io.File;
import java.util.List;

public class WelcomeActivity extends Activity {

	private Intent intent;
	private Boolean myIsfirst = null;
	private SharedPreferences.Editor edited = null;
	private SharedPreferences share = null;
	private AutoFrameLayout welcome;
	private TextView tv_time;
	private boolean isFirst;
	private SharedPreferences shared;
	private Ad mAdver = null;
	private boolean adIsFinish = false;
	private List<Ad> alist;
	private Context context;
	/**
	 * Seconds left on the countdown. getCount lowers it by one on each tick, and MainActivity
	 * opens when it reaches 0.
	 */
	private int count = 3;
	private AutoRelativeLayout mTvSkip;//倒计时
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		StatusBarUtil.setTranslucent(this, 0);
		AdvertiseUtils.loadAd(WelcomeActivity.this);
		setUpView();
		// Must run before setImageAnimation, because redirectTo branches on isFirst; setUpView
		// runs first so that welcome and mTvSkip exist when the ad is shown.
		getSharePreDAta();
		setImageAnimation();
	}

	private void getSharePreDAta() {
		shared = getSharedPreferences("DaXiangLaunch", Context.MODE_PRIVATE);
		// Defaults to true when the key is absent, so a fresh install takes the guide branch; this
		// class only reads the key.
		isFirst = shared.getBoolean("isFirst", true);
	}

	private void setImageAnimation() {
		redirectTo();
	}

	private void setUpView() {
		welcome = (AutoFrameLayout) findViewById(R.id.welcome);
		tv_time = (TextView)findViewById(R.id.tv_time);
		mTvSkip = (AutoRelativeLayout) findViewById(R.id.tv_red_skip);
	}

	private void redirectTo() {
		if (isFirst) {
			// 第一次进入，跳转到引导页面
			intent = new Intent(WelcomeActivity.this,LauncherActivity.class);
			startActivity(intent);
			WelcomeActivity.this.finish();

		} else {
			alist = AdStore.getAds();
			Log.i("TAG","集合长度："+alist.size());
			if (alist != null && alist.size()>0) {
				// The last element of the list is the ad that is shown.
				mAdver= alist.get(alist.size()-1);
				File imageFile = new File(mAdver.getAndroidimg());
				// If the cached image is gone, the ad is skipped and the app goes straight to the
				// main screen.
				if (imageFile.exists()) {
					Bitmap bitmap = AdvertiseUtils.decodeSampledBitmap(imageFile);
					BitmapDrawable bd = new BitmapDrawable(bitmap);
					welcome.setBackgroundDrawable(bd);
					adIsFinish = true;
					mTvSkip.setVisibility(View.VISIBLE);
					// The first tick fires after one second and each tick re-posts itself, so
					// count goes 3→2→1→0 over three seconds, and 0 opens the main screen.
					handler.sendEmptyMessageDelayed(0,1000);
					skitAdvertiseDetails(welcome,mAdver);
				} else {
					jumpToMain();
				}
				
			}else if(alist.size()==0){
				jumpToMain();
			}
			
			// 在后台删除过期广告
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (Ad ad : alist) {
						if (isDeadline(ad)) {
							AdvertiseUtils.deleteCachedImage(context, ad);
							AdStore.deleteAd(ad);
						}
					}
				}
			}).start();
		}
	}
	/**
	 * Routes a tap on the ad. Flag "1" opens SpecialDetailsActivity with url and title, and "a1"
	 * to "a5" each open a fixed screen with no extras. Any other flag, or a null or empty one,
	 * opens a video page, but only when id and end are non-empty and typeid is non-null: "1" means
	 * short video and anything else means film. Every branch that opens a screen also removes
	 * pending ticks, so the countdown cannot open MainActivity too. When no branch matches, the
	 * tap does nothing and the countdown keeps running.
	 */
	private void skitAdvertiseDetails(AutoFrameLayout welcome, final Ad mAdver) {
		welcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				if (mAdver.getFlag() != null && !mAdver.getFlag().equals("")) {
					if (mAdver.getFlag().equals("1")) {
						intent.putExtra("special_url", mAdver.getUrl());
						intent.putExtra("special_title", mAdver.getTitle());
						intent.setClass(getApplication(),SpecialDetailsActivity.class);
						startActivity(intent);
						handler.removeMessages(0);
					    finish();
					} else if (!mAdver.getFlag().equals("1")) {
						if (mAdver.getFlag().equals("a1")) {
							intent.setClass(getApplication(),VImpressActivity.class);
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						} else if (mAdver.getFlag().equals("a2")) {
							intent.setClass(getApplication(),VmoviceActivity.class);
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						} else if (mAdver.getFlag().equals("a3")) {
							intent.setClass(getApplication(),DisSpecialActivity.class);
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						} else if (mAdver.getFlag().equals("a4")) {
							intent.setClass(getApplication(),DisTopListActivity.class);
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						} else if (mAdver.getFlag().equals("a5")) {
							intent.setClass(getApplication(),UniversityUnionActivity.class);
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						} else {
							if (!mAdver.getId().equals("")&& !mAdver.getEnd().equals("")) {
								intent.putExtra("id", mAdver.getId());
								intent.putExtra("title", mAdver.getTitle());
								// The ad's end value travels as the "classid" extra.
								intent.putExtra("classid", mAdver.getEnd());
								intent.putExtra("titlepic", mAdver.getAndroidimg());
								if (mAdver.getTypeid() != null) {
									if (mAdver.getTypeid().equals("1")) {
										intent.setClass(getApplication(),ShortVideoPlayDetailsActivity.class);// 短视频：1
									} else {// 长视频
										intent.setClass(getApplication(),FilmPlayDetailsActivity.class);
									}
									startActivity(intent);
									handler.removeMessages(0);
									finish();
								}
							}
						}
					}
				} else {
					if (!mAdver.getId().equals("")&& !mAdver.getEnd().equals("")) {
						intent.putExtra("id", mAdver.getId());
						intent.putExtra("title", mAdver.getTitle());
						intent.putExtra("classid", mAdver.getEnd());
						intent.putExtra("titlepic", mAdver.getAndroidimg());
						if (mAdver.getTypeid() != null) {
							if (mAdver.getTypeid().equals("1")) {
								intent.setClass(getApplication(),ShortVideoPlayDetailsActivity.class);	// 短视频：1
							} else {// 长视频
								intent.setClass(getApplication(),FilmPlayDetailsActivity.class);
							}
							startActivity(intent);
							handler.removeMessages(0);
							finish();
						}
					}
				}
			}

		});
	}

	/**
	 * 点击跳过，直接进入应用
	 * @param view
	 */
	public void onClick(View view){
		// Pending ticks are removed first, so the countdown cannot start MainActivity a second
		// time.
		handler.removeMessages(0);
		jumpToMain();
	}
	 
	/**
	 * 跳转到主界面
	 */
	private void jumpToMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}


	/**
	 * 检测广告是否过期
	 * @param mAd
	 * @return
	 */
	private boolean isDeadline(Ad mAd) {
		// end holds seconds, and appending "000" turns it into milliseconds, e.g. "86400" becomes
		// 86400000. A non-numeric end throws NumberFormatException.
		long deadlineMillis = Long.parseLong(mAd.getEnd()+"000");
		long todayMillis = AdvertiseUtils.getTodayMillis();
		Log.i("TAG","时间:"+deadlineMillis+"当钱时间"+todayMillis);
		// The comparison is strict, so an ad still counts as valid at its exact end millisecond.
		if (todayMillis > deadlineMillis) {// 如果当前时间大于过期时间,表示过期。
			return true;
		}
		return false;
	}
	private int getCount() {
		// Returns the new value, so the label shows 2, then 1. At 0 it cancels the ticks and opens
		// the main screen.
		count--;
		if (count == 0) { //倒计时结束进入应用
			handler.removeMessages(0);
			startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
			finish();
		}
		return count;
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 is a countdown tick; what 1 runs the redirect logic again.
			if (msg.what == 0) {
				tv_time.setText(getCount() + "");
				handler.sendEmptyMessageDelayed(0, 1000);
			} else if (msg.what == 1) {
				redirectTo();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking for the statistics service, paired with the call in onResume.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any tick still queued, including the one the final tick re-posts after getCount
		// has finished the activity.
		handler.removeMessages(0);
	}
}
