/*
 * Binds LiveEntity items to live-session cards through BaseQuickAdapter's convert, filling in a
 * title, an audience count, a start time, a status label, a price label and a cover image. Status
 * "1" is treated as live and runs a looping loading animation, and "-1" as ended. Status "0" is
 * split by start time into undecided, already past, or one of two upcoming labels chosen by
 * DateUtils2.isWithin30Minutes. Any other status clears the label. The animation drawable of the
 * row bound last is kept in one field, which startAnimation and stopAnimation act on.
 */
package com.brarovan.dxsp.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.liveentity.LiveEntity;
import com.brarovan.dxsp.utils.DateUtils2;

public class LiveAdapter extends BaseQuickAdapter<LiveEntity, BaseViewHolder> {


    public LiveAdapter() {
        super(R.layout.item_live_exam);
    }

    /**
     * Each convert call overwrites this, so startAnimation and stopAnimation affect only the most
     * recently bound row. It is null until the first bind.
     */
    private AnimationDrawable mAnimationDrawable;


    @Override
    protected void convert(BaseViewHolder helper, LiveEntity liveEntity) {
        // Registers the watch button so its taps go to the base adapter's child click listener
        // rather than to the item click.
        helper.addOnClickListener(R.id.live_watch_btn);
        AutoUtils.autoSize(helper.getConvertView());
        final ImageView loadingImageView = helper.getView(R.id.img_progress);
        // The layout must give img_progress an AnimationDrawable; any other drawable makes this
        // cast throw ClassCastException.
        mAnimationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        helper.setText(R.id.live_title_iv, liveEntity.getTitle());

        // Status "1" shows the online count, with an empty count shown as "0". Any other status
        // shows the sign-up count from getNum.
        if (liveEntity.getStatus().equals("1")){
            if (liveEntity.getLive_num().equals("")){
                helper.setText(R.id.live_watch_num, "0 人在线");
            }else{
                helper.setText(R.id.live_watch_num, liveEntity.getLive_num() + "人在线");
            }
        }else{
            helper.setText(R.id.live_watch_num, liveEntity.getNum() + "人已报名");
        }

        // An empty time or "0" means there is no start time; any other value is formatted by
        // DateUtils2.
        if (liveEntity.getTime().equals("") || liveEntity.getTime().equals("0")) {
            helper.setText(R.id.live_begin_time,"" );
        } else {
            helper.setText(R.id.live_begin_time, DateUtils2.formatChineseDateTime(liveEntity.getTime()));
        }

        // Made visible on every bind because the past-time branch below hides it, and rows are
        // recycled.
        helper.getView(R.id.live_islive_iv).setVisibility(View.VISIBLE);
        if (liveEntity.getStatus().equals("0")){

            if (liveEntity.getTime().equals("") || liveEntity.getTime().equals("0")) {
                helper.setText(R.id.live_islive_iv, "开课时间待定");
                helper.setText(R.id.live_begin_time,"");
                stopAnimation();
                loadingImageView.setVisibility(View.GONE);
            } else {
                // The time is parsed as a long here, so a non-numeric time throws
                // NumberFormatException. A past start time hides both the status label and the
                // loading image.
                if (DateUtils2.isExpired(Long.parseLong(liveEntity.getTime()))) {
                    helper.getView(R.id.live_islive_iv).setVisibility(View.GONE);
                    stopAnimation();
                    loadingImageView.setVisibility(View.GONE);
                } else {
                    boolean b=DateUtils2.isWithin30Minutes(DateUtils2.formatTimestamp(liveEntity.getTime()), DateUtils2.getCurrentDateTime());

                    if (b==true){
                        helper.setText(R.id.live_islive_iv, "直播即将开始");
                        stopAnimation();
                        loadingImageView.setVisibility(View.GONE);
                    }else{
                        helper.setText(R.id.live_islive_iv, "直播未开始");
                        stopAnimation();
                        loadingImageView.setVisibility(View.GONE);
                    }
                }
            }



        } else if (liveEntity.getStatus().equals("1")) {
            helper.setText(R.id.live_islive_iv, "直播中");
            // Live rows show the loading image and start its animation; startAnimation does
            // nothing if the animation is already running.
            loadingImageView.setVisibility(View.VISIBLE);
            startAnimation();
        } else if (liveEntity.getStatus().equals("-1")) {
            helper.setText(R.id.live_islive_iv, "直播已结束");
            stopAnimation();
            loadingImageView.setVisibility(View.GONE);
        } else {
            helper.setText(R.id.live_islive_iv, "");
            stopAnimation();
            loadingImageView.setVisibility(View.GONE);
        }

        // A flag of "1" shows the price with a currency suffix, or nothing when the price is null
        // or empty. A flag of "0", or any other value, shows the free label.
        if (liveEntity.getFree().equals("1")) {
            if (liveEntity.getPrice()!=null &&!liveEntity.getPrice().equals("")){
                helper.setText(R.id.live_title_tv, liveEntity.getPrice() + "橡币");
            }else{
                helper.setText(R.id.live_title_tv, "");
            }
        }else if (liveEntity.getFree().equals("0")){
            helper.setText(R.id.live_title_tv, "免费");
        }else{
            helper.setText(R.id.live_title_tv, "免费");
        }


        ImageView cover = helper.getView(R.id.live_cover_iv);
        // A null or empty cover URL skips Glide and sets the default image directly.
        // DiskCacheStrategy.ALL has Glide cache both the source and the transformed image on disk.
        if (liveEntity.getTitlepic()!=null && !liveEntity.getTitlepic().equals("")) {
            Glide.with(mContext).load(liveEntity.getTitlepic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.silde_defult_list_img).error(R.drawable.silde_defult_list_img).into(cover);
        } else {
            cover.setImageResource(R.drawable.silde_defult_list_img);
        }

    }

    /**
     * Has no null check, so it relies on convert having already set mAnimationDrawable.
     */
    private void startAnimation() {
        if (!mAnimationDrawable.isRunning()){
            mAnimationDrawable.start();
        }
    }

    /**
     * Public, so the host can also call it. It does nothing before any row is bound or when the
     * animation is not running.
     */
    public void stopAnimation(){
        if (mAnimationDrawable!=null &&mAnimationDrawable.isRunning()){
            mAnimationDrawable.stop();
            Log.i("TAG","stopAnimation");
        }
    }
}
