/*
 * Binds each ArtExamBean to a teacher row in item_more_famous_teacher_art_exam, showing name,
 * colleges, specialty text, a per-minute price, a photo, and a row of tag labels built from the
 * keyboard string. BaseQuickAdapter reuses rows and calls convert for each one, so every field and
 * the tag container is reset on each call rather than added to.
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

public class FamousTeacherMoreArtExamAdapter  extends BaseQuickAdapter<ArtExamBean,BaseViewHolder> {

    private String[] sourceStrArray;


    public FamousTeacherMoreArtExamAdapter() {
        super(R.layout.item_more_famous_teacher_art_exam);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArtExamBean item) {

        // Lets AutoLayout adapt the row's sizes to the screen before its children are filled.
        AutoUtils.autoSize(helper.getConvertView());

        String keyboard = item.getKeyboard();

        AutoLinearLayout keyboard_linar = helper.getView(R.id.keyboard_linar);

        // A reused row still holds the previous item's tags; clearing first keeps them from piling
        // up.
        keyboard_linar.removeAllViews();

        if(!keyboard.equals("")){
            keyboard = keyboard.trim();

            // Splits only on the full-width comma, so an ASCII comma is not a separator; trim
            // removes spaces only at the two ends of the whole string. For example, "钢琴，声乐" gives
            // two tags.
            sourceStrArray = keyboard.split("，");

            TextView childs[] = new TextView[sourceStrArray.length];

            for(int i = 0; i<sourceStrArray.length; i++){

                // Each tag is 159 by 64 with a 23 right margin. With two or more tags, weight 1
                // spreads the leftover space evenly among them, while a lone tag keeps its fixed
                // width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(159, 64 );
                params.gravity = Gravity.NO_GRAVITY;

                if(sourceStrArray.length>1){
                    params.weight = 1;
                }

                params.rightMargin = 23;


                childs[i] = new TextView(mContext);

                final String text = String.valueOf(sourceStrArray[i]);


                childs[i].setBackgroundResource(R.mipmap.serve_personal_tailor);

                // One line with a width cap of 8 ems keeps each label inside its badge background.
                childs[i].setSingleLine();
                childs[i].setMaxEms(8);

                childs[i].setTextColor(Color.parseColor("#39A4FF"));
                childs[i].setTextSize(12);
                childs[i].setGravity(Gravity.CENTER);
                childs[i].setText(text);

                keyboard_linar.addView(childs[i],params);

            }
        }

        helper.setText(R.id.teacher_name, item.getTeachername());
        helper.setText(R.id.teacher_introduce, item.getColleges());
        helper.setText(R.id.be_good_at, item.getSmalltext());

        // A null or empty price shows as empty text; otherwise the unit suffix is appended, so
        // "30" becomes "30橡币/分钟".
        if (item.getSvrprice() == null) {
            helper.setText(R.id.course_price, "");
        }else if(!item.getSvrprice().equals("")){
            helper.setText(R.id.course_price, item.getSvrprice() + "橡币/分钟");
        }else {
            helper.setText(R.id.course_price, "");
        }

        ImageView Teacher_head_pic = helper.getView(R.id.teacher_head_pic);

        // With no photo URL, any pending load is cleared, the default head image is set directly
        // and no load is started.
        if (item.getTeacherpic() == null ||item.getTeacherpic().equals("")) {

            Glide.clear(Teacher_head_pic);
            Teacher_head_pic.setImageResource(R.drawable.main_myfragment_headphoto);

        } else if (!item.getTeacherpic().equals("")) {

            Glide.with(mContext).load(item.getTeacherpic()).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.main_myfragment_headphoto).error(R.drawable.main_myfragment_headphoto).into(Teacher_head_pic);
        }

    }
}
