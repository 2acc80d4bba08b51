/*
 * Binds teacher cards. The keyboard string is split on the full-width comma into tag TextViews,
 * which are added to keyboard_linar. Name, college and short text are set as is, the price is
 * shown per minute in 橡币, and the head photo is loaded with Glide, falling back to a default image
 * for a null or empty URL. Tags are rebuilt from scratch on every bind, so a recycled row never
 * keeps the previous teacher's tags.
 */
package com.brarovan.dxsp.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ArtExamBean;

public class ArtExamAdapter extends BaseQuickAdapter<ArtExamBean, BaseViewHolder> {
    /**
     * Holds only the split of the most recent bind; convert overwrites it each time.
     */
    private String[] sourceStrArray;

    public ArtExamAdapter() {
        super(R.layout.item_art_exam);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArtExamBean item) {
        AutoUtils.autoSize(helper.getConvertView());
        // keyboard must be non-null, since equals is called on it next.
        String keyboard = item.getKeyboard();

        AutoLinearLayout linearLayout = helper.getView(R.id.keyboard_linar);

        // An empty keyboard leaves keyboard_linar with no children.
        linearLayout.removeAllViews();
        if (!keyboard.equals("")) {
            // 按照中文逗号分割
            sourceStrArray = keyboard.trim().split("，");

            TextView[] tvshow = new TextView[sourceStrArray.length];//有几个标签就创建多大的TextView数组
            for (int i = 0; i < sourceStrArray.length; i++) {
                //以下是动态创建标签的层级
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(159, 64);//设置宽和高
                layoutParams.gravity = Gravity.NO_GRAVITY;
                // With two or more tags, each gets weight 1, so leftover width is shared equally.
                // A lone tag keeps weight 0 and its fixed 159 width.
                if (sourceStrArray.length > 1) {
                    layoutParams.weight = 1.0f;
                }
                layoutParams.rightMargin = 23;//距右边宽度

                tvshow[i] = new TextView(mContext);//创建TextView控件
                String singleBean = String.valueOf(sourceStrArray[i]);//标签上的文字


                tvshow[i].setBackgroundResource(R.mipmap.serve_personal_tailor);
                tvshow[i].setSingleLine();
                // Single line plus maxEms 8 keeps a long tag to one line no wider than 8 ems.
                tvshow[i].setMaxEms(8);
                tvshow[i].setTextColor(Color.parseColor("#39A4FF"));
                tvshow[i].setTextSize(12);
                tvshow[i].setGravity(Gravity.CENTER);
                tvshow[i].setText(singleBean);
                linearLayout.addView(tvshow[i], layoutParams);
            }
        }



        //老师姓名
        helper.setText(R.id.teacher_name, item.getTeachername());
        //学校
        helper.setText(R.id.teacher_introduce, item.getColleges());
        //简介
        helper.setText(R.id.be_good_at, item.getSmalltext());

        //价格
        if (item.getSvrprice() == null){
            // A null or empty svrprice blanks the price. A value such as "5" shows as 5橡币/分钟.
            helper.setText(R.id.course_price,"");
        }else if (!item.getSvrprice().equals("")) {
            helper.setText(R.id.course_price, item.getSvrprice() + "橡币/分钟");
        } else {
            helper.setText(R.id.course_price, "");
        }


        //头像
        ImageView teacher_head_pic = helper.getView(R.id.teacher_head_pic);
        // Null or empty teacherpic clears any pending load and sets the default head photo.
        if (item.getTeacherpic() != null) {
            if (!item.getTeacherpic().equals("")){
                // centerCrop fills the round or square head view, and DiskCacheStrategy.ALL caches
                // both the source and the cropped result on disk.
                Glide.with(mContext)
                        .load(item.getTeacherpic())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.main_myfragment_headphoto)
                        .error(R.drawable.main_myfragment_headphoto)
                        .into(teacher_head_pic);

            }else {
                // Clearing first stops an earlier request made for this recycled ImageView from
                // later replacing the default photo.
                Glide.clear(teacher_head_pic);
                teacher_head_pic.setImageResource(R.drawable.main_myfragment_headphoto);

            }
        }else {
            Glide.clear(teacher_head_pic);
            teacher_head_pic.setImageResource(R.drawable.main_myfragment_headphoto);

        }


    }
}
