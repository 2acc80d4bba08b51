/*
 * Binds the user's confirmed reservations into rows with a teacher name, a date and time, the
 * teacher's avatar, and a book-again button that enables itself once the start time has passed.
 * The button is registered as a child click, so the owning screen handles the tap. Its background
 * shows the session kind (type "1" or "2") and whether it has started yet.
 */
package com.brarovan.dxsp.adapter;

import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ReservationRecordBean;

public class ReservationSuccessAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {
    public ReservationSuccessAdapter() {
        super(R.layout.item_reservation_success);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ReservationRecordBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.addOnClickListener(R.id.reservation_again);
        helper.setText(R.id.reservation_teacher_name,item.getTeachername());
        helper.setText(R.id.reservation_time,item.getDate()+" "+item.getStrtime());
        Button reservationAgain=(Button)helper.getView(R.id.reservation_again);
        // startime is read as seconds since the epoch, matching currentTimeMillis divided by 1000.
        // A null or non-numeric value throws NumberFormatException. For example, startime 1000 and
        // a clock at 999.8 s gives 999, so the button stays disabled.
        long startTime=Long.parseLong(item.getStartime());
        // Only types "1" and "2" are handled. Any other type leaves the button's background and
        // clickability as they were. Clickability is set after addOnClickListener, so the disabled
        // state holds.
        if (System.currentTimeMillis()/1000>=startTime){
            if (item.getType().equals("1")){
                reservationAgain.setBackgroundResource(R.mipmap.arrfim_online);
                reservationAgain.setClickable(true);
            }else if (item.getType().equals("2")){
                reservationAgain.setBackgroundResource(R.mipmap.arrfim_video_online);
                reservationAgain.setClickable(true);
            }
        }else {
            if (item.getType().equals("1")){
                reservationAgain.setBackgroundResource(R.mipmap.arrfim_offline);
                reservationAgain.setClickable(false);
            }else if (item.getType().equals("2")){
                reservationAgain.setBackgroundResource(R.mipmap.arrfim_video_offline);
                reservationAgain.setClickable(false);
            }
        }

        //获取头像imageview
        ImageView headIv =(ImageView)(helper.getView(R.id.teacher_head_pic));
        //加载老师头像
        if (item.getTeacherpic() != null) {
            // A null or empty picture URL uses the default head image. Otherwise Picasso loads it
            // with that image as placeholder and error fallback.
            if (!item.getTeacherpic().equals("")) {
                Picasso.with(mContext).load(item.getTeacherpic())
                        .placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto)
                        .into(headIv);
            } else {
                headIv.setImageResource(R.drawable.main_myfragment_headphoto);
            }
        } else {
            headIv.setImageResource(R.drawable.main_myfragment_headphoto);
        }
    }
}
