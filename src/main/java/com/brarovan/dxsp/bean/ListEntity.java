/*
 * Wraps one list row for a multi-type adapter. getItemType returns itemType, which the
 * BaseRecyclerViewAdapterHelper library reads through MultiItemEntity to choose a row layout. The
 * row's payload sits in one of four optional fields. The constants define type values 1 to 7, and
 * nothing here ties a type to the payload field that is filled, so callers must keep the two
 * consistent.
 */
package com.brarovan.dxsp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ListEntity implements MultiItemEntity,Serializable {
    public int itemType;
    private List<BigVideo> list;

    public List<String> getOnlineputh_list() {
        return onlineputh_list;
    }

    public void setOnlineputh_list(List<String> onlineputh_list) {
        this.onlineputh_list = onlineputh_list;
    }

    private List<String> onlineputh_list;

    public List<BigVideo> getmRecommendData() {
        return mRecommendData;
    }

    public void setmRecommendData(List<BigVideo> mRecommendData) {
        this.mRecommendData = mRecommendData;
    }

    private List<BigVideo> mRecommendData;

    public AdvertisementData getAdvertisementData() {
        return advertisementData;
    }

    public void setAdvertisementData(AdvertisementData advertisementData) {
        this.advertisementData = advertisementData;
    }

    private AdvertisementData advertisementData;
    /**
     * Only this constructor sets a type; the no-argument one leaves itemType at 0, which matches
     * none of the constants 1 to 7 until setItemType is called.
     */
    public ListEntity(int itemType) {
        this.itemType = itemType;
    }

    public ListEntity() {    }

    public List<BigVideo> getList() {
        return list;
    }

    public void setList(List<BigVideo> list) {
        this.list = list;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    //一般用来表示推荐-热词理
    public static final int TYPE_RECOMMEND_WORD = 1;
    //一般用来表示首页图片广告
    public static final int TYPE_ADVERT_SLIDEIMG = 2;
    //一般用来表示栏目顶部广告
    public static final int TYPE_ADVERT_CHANNEL = 3;
    //一般用来表示娱乐新闻
    public static final int TYPE_CHANNEL_YULE = 4;
    //一般用来表示新知
    public static final int TYPE_CHANNEL_XINZHI = 5;
    public static final int TYPE_CHANNEL_WEIYINXIANG = 6;
    //一般用来表示艺考培训
    public static final int TYPE_CHANNEL_ART_TRAIN = 7;

}
