/*
 * Binds LiveLessonEntity lessons to directory rows with the lesson's name, content and a state
 * label. The label comes from the lesson's own flag together with the status of the parent
 * LiveDetailsEntity given at construction.
 */
package com.brarovan.dxsp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.liveentity.LiveDetailsEntity;
import com.brarovan.dxsp.bean.liveentity.LiveLessonEntity;

public class LiveDetailsDirectoryAdapter extends BaseQuickAdapter<LiveLessonEntity, BaseViewHolder> {

    /**
     * Parent course details, read on each bind only for getStatus, so they must be non-null.
     */
    private LiveDetailsEntity mLiveDetailsList;

    public LiveDetailsDirectoryAdapter(LiveDetailsEntity list) {
        super(R.layout.item_live_course_directory);

        mLiveDetailsList = list;

    }
    @Override
    protected void convert(BaseViewHolder helper, LiveLessonEntity item) {
        AutoUtils.autoSize(helper.getConvertView());
        // A null item skips binding entirely, so a recycled row keeps its previous texts.
        if (item != null) {
            helper.setText(R.id.live_lesson_title, item.getName());
            // With course status "1", lesson flag "1" shows the live label and any other flag
            // shows not-live. With any other course status, flag "1" shows already-aired and
            // anything else shows not-live.
            if (mLiveDetailsList.getStatus().equals("1")) {
                if (item.getIs().equals("1")) {
                    helper.setText(R.id.live_lesson_status, "直播中");
                } else if(item.getIs().equals("0")){
                    helper.setText(R.id.live_lesson_status, "未直播");
                }else{
                    helper.setText(R.id.live_lesson_status, "未直播");
                }
            } else {
                if (item.getIs().equals("1")) {
                    helper.setText(R.id.live_lesson_status, "已直播");
                } else {
                    helper.setText(R.id.live_lesson_status, "未直播");
                }
            }
            helper.setText(R.id.live_lesson_content, item.getContent());
        }
    }


}
