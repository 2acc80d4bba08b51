/*
 * Binds rows of the combined order list, covering free, unpaid, paid and refunded orders in one
 * layout. After filling name, price, live badge, time and cover, convert chooses the buttons in a
 * fixed order. free "0" wins over any order state. Otherwise order "0" gives 去支付, "1" gives 已付款
 * with or without 点击退款 depending on is, and "2" gives 已退款 with the live-room entry hidden; an
 * empty order hides pay_btn. All three buttons are passed to the adapter's child-click listener,
 * and mAnimationDrawable tracks only the row bound last.
 */
package com.brarovan.dxsp.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.liveentity.UserOrderMsgInfo;
import com.brarovan.dxsp.utils.DateUtils2;

public class AllUserOrderAdapter extends BaseQuickAdapter<UserOrderMsgInfo,BaseViewHolder>{
    private AnimationDrawable mAnimationDrawable;
    public AllUserOrderAdapter() {
        super(R.layout.item_all_user_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserOrderMsgInfo item) {
        AutoUtils.autoSize(helper.getConvertView());
        final ImageView imgProgress = helper.getView(R.id.img_progress);
        AutoLinearLayout liveStatusLayout = helper.getView(R.id.live_status);

        // img_progress must hold an AnimationDrawable, or this cast throws ClassCastException.
        mAnimationDrawable = (AnimationDrawable) imgProgress.getDrawable();

        //"去支付"
        helper.addOnClickListener(R.id.pay_btn);
        //"点击退款"
        helper.addOnClickListener(R.id.pay_status_btn);
        //进入直播间
        helper.addOnClickListener(R.id.enter_live_room);

        // status, ordertime, titlepic, free, order and is each have equals called on them and must
        // be non-null. A null item leaves the row as its earlier bind set it.
        if (item!=null){
            //订单名称
            helper.setText(R.id.order_name,item.getOrdername());
            //订单价格
            helper.setText(R.id.order_price,"订单金额："+item.getOrdemoney()+" 橡币");
            //是否直播中
            if (item.getStatus().equals("1")){
                // Status "1" shows the badge and starts the animation; any other value hides it
                // and stops the animation of the row bound last.
                helper.setText(R.id.live_isLiveOrder_iv,"直播中");
                liveStatusLayout.setVisibility(View.VISIBLE);
                startAnimation();
            }else {
                liveStatusLayout.setVisibility(View.GONE);
                stopAnimation();

            }
            //订单时间
            if (!item.getOrdertime().equals("")){
                // Both an empty string and "0" blank order_time; any other value is passed to
                // DateUtils2.formatChineseDateTime.
                if (!item.getOrdertime().equals("0")){
                    helper.setText(R.id.order_time,"订单时间：" + DateUtils2.formatChineseDateTime(item.getOrdertime()));
                }else {
                    helper.setText(R.id.order_time,"");
                }

            }else {
                helper.setText(R.id.order_time,"");
            }
            //图片
            ImageView imageView = helper.getView(R.id.order_img);
            if (!item.getTitlepic().equals("")){
                // Picasso shows ad_defeat while loading and on failure; an empty titlepic sets it
                // without a request.
                Picasso.with(mContext).load(item.getTitlepic()).placeholder(R.drawable.ad_defeat).error(R.drawable.ad_defeat).into(imageView);
            }else {
                imageView.setImageResource(R.drawable.ad_defeat);
            }

            // Both views are made visible first on every bind because the refunded and empty-order
            // branches hide them. Without this, a recycled view would carry the hidden state over
            // to the next item.
            helper.getView(R.id.pay_btn).setVisibility(View.VISIBLE);
            helper.getView(R.id.enter_live_room).setVisibility(View.VISIBLE);
            //是否为免费
            if (item.getFree().equals("0")){
                // A free item shows the unclickable 免费 label, and its order field is never read.
                helper.setText(R.id.pay_btn,"免费");
                helper.getView(R.id.pay_btn).setClickable(false);
                helper.getView(R.id.pay_status_btn).setVisibility(View.GONE);
                helper.getView(R.id.pay_btn).setBackgroundResource(R.mipmap.live_order_btn_bg);

            }else {
                //是否购买成功
                if (!item.getOrder().equals("")){
                    // Unpaid: pay_btn becomes the clickable 去支付 button, and the refund button is
                    // hidden. A non-empty order other than "0", "1" or "2" matches no branch, so
                    // pay_btn stays visible with the text from the earlier bind.
                    if (item.getOrder().equals("0")){//未支付
                        helper.setText(R.id.pay_btn,"去支付");
                        helper.getView(R.id.pay_btn).setClickable(true);
                        helper.getView(R.id.pay_status_btn).setVisibility(View.GONE);
                        helper.getView(R.id.pay_btn).setBackgroundResource(R.mipmap.live_order_btn_bg);

                    }else if (item.getOrder().equals("1")){//已支付
                        //是否能退款
                        if (item.getIs().equals("1")){//可退款
                            // Refundable paid order: the greyed pay_btn reads 已付款, and the
                            // clickable 点击退款 button is shown next to it.
                            helper.getView(R.id.pay_btn).setBackgroundResource(R.mipmap.live_order_btn_uncheck);
                            helper.getView(R.id.pay_status_btn).setBackgroundResource(R.mipmap.live_order_btn_bg);
                            helper.setText(R.id.pay_btn,"已付款");
                            helper.setText(R.id.pay_status_btn,"点击退款");
                            helper.getView(R.id.pay_status_btn).setVisibility(View.VISIBLE);
                            helper.getView(R.id.pay_status_btn).setClickable(true);
                            helper.getView(R.id.pay_btn).setClickable(false);
                        }else {//不可退款
                            // Paid but not refundable: 已付款 label only, with the refund button
                            // hidden and unclickable.
                            helper.getView(R.id.pay_btn).setBackgroundResource(R.mipmap.live_order_btn_uncheck);
                            helper.setText(R.id.pay_btn,"已付款");
                            helper.getView(R.id.pay_status_btn).setVisibility(View.GONE);
                            helper.getView(R.id.pay_status_btn).setClickable(false);
                            helper.getView(R.id.pay_btn).setClickable(false);
                        }
                    } else if (item.getOrder().equals("2")){//已退款
                        helper.getView(R.id.pay_btn).setBackgroundResource(R.mipmap.live_order_btn_uncheck);
                        helper.setText(R.id.pay_btn,"已退款");
                        helper.getView(R.id.pay_btn).setClickable(false);
                        helper.getView(R.id.pay_btn).setClickable(false);
                        helper.getView(R.id.pay_status_btn).setVisibility(View.GONE);
                        helper.getView(R.id.enter_live_room).setVisibility(View.GONE);
                    }
                }else {
                    // Only pay_btn is hidden here; pay_status_btn keeps whatever the view's
                    // earlier bind set.
                    helper.getView(R.id.pay_btn).setVisibility(View.GONE);
                }
            }
        }
    }

    //开启动画
    private void startAnimation() {
        // convert assigns mAnimationDrawable just before calling this; the isRunning test avoids
        // restarting an animation that is already running.
        if (!mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }
    }

    //关闭动画
    public void stopAnimation() {
        // Does nothing before the first bind or when the animation is already stopped. It is
        // public, so code outside the adapter can call it.
        if (mAnimationDrawable != null) {
            if (mAnimationDrawable.isRunning()) {
                mAnimationDrawable.stop();
                Log.i("TAG", "stopAnimation");

            }
        }
    }

}
