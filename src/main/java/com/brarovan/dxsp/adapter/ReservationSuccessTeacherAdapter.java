/*
 * Binds confirmed reservations for the teacher's side: each row shows the reserving user's name
 * and avatar, the session date and time, and a button gated by the start time. The button is
 * registered as a child click for the owning screen, and its background shows type "1" or "2" and
 * whether the session has started.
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

public class ReservationSuccessTeacherAdapter extends BaseQuickAdapter<ReservationRecordBean, BaseViewHolder> {
    public ReservationSuccessTeacherAdapter() {
        super(R.layout.item_teacher_reservation_success);
    }


    @Override
    protected void convert(BaseViewHolder helper, final ReservationRecordBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        helper.addOnClickListener(R.id.reservation_again);
        helper.setText(R.id.reservation_teacher_name,item.getUsername());
        helper.setText(R.id.reservation_time,item.getDate()+" "+item.getStrtime());
        // startime is read as epoch seconds, and a null or non-numeric value throws
        // NumberFormatException. nowTime drops milliseconds by integer division, so 1000.9 s gives
        // 1000, which counts as started when startime is 1000.
        long startTime=Long.parseLong(item.getStartime());
        long nowTime=System.currentTimeMillis()/1000;
        Button reservationAgain=(Button)helper.getView(R.id.reservation_again);
        // At or after the start, the button gets the online image and becomes clickable. Before
        // it, the button gets the offline image and is disabled. Any type other than "1" or "2"
        // changes nothing.
        if (nowTime>=startTime){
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
        //加载用户头像
        if (item.getUserpic() != null) {
            // A null or empty user picture uses the default head image. Otherwise Picasso loads
            // it, showing that image while loading and on failure.
            if (!item.getUserpic().equals("")) {
                Picasso.with(mContext).load(item.getUserpic())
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
