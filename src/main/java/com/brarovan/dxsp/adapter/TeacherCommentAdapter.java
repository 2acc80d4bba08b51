package com.brarovan.dxsp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.zhy.autolayout.c.b;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.TeacherCommentContentBean;
import com.brarovan.dxsp.utils.DateUtils2;

public class TeacherCommentAdapter extends b_2<TeacherCommentContentBean, c_2> {

    public TeacherCommentAdapter() {
        super(R.layout.item_teacher_comment);
    }

    @Override
    protected void convert(c_2 helper, TeacherCommentContentBean item) {

        //将布局中控件加入自动布局
        b.a(helper.z());


        helper.a(R.id.comment_content, item.getContent());
        helper.a(R.id.teacher_comment_time, DateUtils2.formatTimestamp(item.getTime()));
        helper.a(R.id.teacher_name, item.getUsername());

        ImageView imageView = (ImageView) helper.d(R.id.teacher_head_pic);
        // Both a null and an empty userpic fall back to the default head photo. The else branch
        // makes sure a head image is assigned on every bind.
        if (item.getUserpic() != null && !item.getUserpic().equals("")) {
            g_2.b(mContext)
                    .a(item.getUserpic())
                    .h()
                    .a(DiskCacheStrategy.ALL)
                    .a(R.drawable.main_myfragment_headphoto)
                    .b(R.drawable.main_myfragment_headphoto)
                    .a(imageView);
        } else {
            imageView.setImageResource(R.drawable.main_myfragment_headphoto);
        }


    }
}
