/*
 * Shows a cached splash advertisement during a countdown and then opens MainActivity. onCreate
 * asks AdvertiseUtils to load ads, reads the stored ads from AdStore and takes the last one. If
 * that ad's image file exists and it has not expired, the image is shown and the countdown starts;
 * otherwise MainActivity opens at once. A background thread then deletes expired ads and their
 * cached images. A skip tap and the end of the countdown both go through jumpToMain, which
 * finishes this activity so Back does not return to it.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.Ad;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.database.AdStore;
import com.brarovan.dxsp.utils.AdvertiseUtils;
import com.brarovan.dxsp.utils.CircleTextProgressbar;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 启动广告页
 */
public class FirstAdvertisementActivity extends Activity {

    private final int MSG_LOGIN_SUCCESS = 100;
    private final int MSG_LOGIN_FAIL = 101;
    private final int MSG_VERSION_CHECK_TIMEOUT = 102;
    private final int UPDATE_TEAY_TIME = 103;

    private Boolean myIsfirst = null;
    SharedPreferences.Editor edited = null;
    SharedPreferences share = null;

    private CircleTextProgressbar mTvSkip;

    private boolean adIsFinish = false;

    private Ad mAdver = null;// 每次开屏的那条广告
    // 所有广告
    private List<Ad> alist;

    private ImageView ad_img;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_advertisement);
        setUpView();
        AdvertiseUtils.loadAd(context);

        // 查看数据库是否有广告
        alist = AdStore.getAds();
        Log.i("TAG", "集合长度：" + alist.size());
        if (alist != null && alist.size() > 0) {
            mAdver = alist.get(alist.size() - 1);
            File file = new File(mAdver.getAndroidimg());
            if (file.exists() && !isDeadline(alist.get(alist.size() - 1))) {
                // 在数据库中取出广告
                Bitmap bitmap = AdvertiseUtils.decodeSampledBitmap(file);
                ad_img.setImageBitmap(bitmap);
                adIsFinish = true;
                mTvSkip.start();
                // The listener is registered with 1, and progressListener acts only when its first
                // argument equals 1.
                mTvSkip.setCountdownProgressListener(1,
                        progressListener);
                Log.i("TAG", "存在图片if");
            } else {
                jumpToMain();
            }
        } else if (alist.size() == 0) {
            // With no stored ads there is nothing to show, so MainActivity opens immediately.
            jumpToMain();
        }

        // 删除过期广告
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

    private void setUpView() {
        ad_img = (ImageView) findViewById(R.id.ad_img);
        mTvSkip = (CircleTextProgressbar) findViewById(R.id.tv_red_skip);
        mTvSkip.setOutLineColor(0);
        mTvSkip.setInCircleColor(Color.parseColor("#AAC6C6C6"));
        mTvSkip.setProgressColor(Color.parseColor("#ff6200"));
        mTvSkip.setProgressLineWidth(3);
        mTvSkip.setTimeMillis(3000);
    }

    public void onClick(View v) {
        // A skip tap opens MainActivity at once and then stops the countdown.
        jumpToMain();
        mTvSkip.stop();
    }

    private void jumpToMain() {
        startActivity(new Intent(FirstAdvertisementActivity.this,
                MainActivity.class));
        finish();
    }

    private CircleTextProgressbar.ProgressListener progressListener = new CircleTextProgressbar.ProgressListener() {
        @Override
        public void onProgress(int progress, int max) {
            // MainActivity opens only when the first argument is 1 and the bar's own progress has
            // reached 0.
            if (progress == 1) {
                // 倒计时完毕
                if (mTvSkip.getProgress() == 0) {
                    jumpToMain();
                }
            }

        }
    };

    /**
     * 获取广告
     */
    private void getAdvertisement() {
        // Requests the main ad and, when the code string is "1", loads result.content.titlepic
        // into ad_img with Picasso. A missing key throws JSONException, which is only printed.
        String url = ConstantUrl.baseuri_two + ConstantUrl.method_mainAd;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result.trim());
                    String code = jo.getString("code");
                    if (code.equals("1")) {
                        JSONObject ro = jo.getJSONObject("result");
                        JSONObject co = ro.getJSONObject("content");
                        String id = co.getString("id");// 广告id
                        String description = co.getString("title");// 广告名称
                        String picUrl = co.getString("titlepic");// 图片地址
                        String type = co.getString("type");
                        Picasso.with(FirstAdvertisementActivity.this)
                                .load(picUrl).into(ad_img);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }
        });
    }

    /**
     * 判断广告是否过期
     */
    private boolean isDeadline(Ad ad) {
        // 获取设置的截止时间
        long end = Long.parseLong(ad.getEnd() + "000");
        // 获取当前时间
        long now = AdvertiseUtils.getTodayMillis();
        Log.i("TAG", "时间:" + end + "当钱时间" + now);
        // An ad whose end time equals now still counts as valid; only a later current time marks
        // it expired.
        if (now > end) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TAG", "onResume");
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before the handler is dropped, so a queued UPDATE_TEAY_TIME
        // cannot start MainActivity after this activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.removeMessages(MSG_VERSION_CHECK_TIMEOUT);
            handler = null;
        }
        super.onDestroy();
    }

    private void skipToLoginOrMain() {
        // After a one-second delay the handler calls jumpToMain.
        handler.sendEmptyMessageDelayed(UPDATE_TEAY_TIME, 1000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TEAY_TIME:
                    jumpToMain();

                    finish();
                    break;
            }
        }
    };

}
