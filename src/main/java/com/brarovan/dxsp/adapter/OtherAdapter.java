/*
 * Shows the "other" channels as a grid or list and builds a new item view for each position. Each
 * item shows the channel name, an icon chosen by matching the name against the category constants,
 * and a background set by one shared selection flag. The adapter keeps the caller's list by
 * reference, so addItem and remove change that list directly and then call notifyDataSetChanged.
 * Removal takes two steps: setRemove marks a position, which blanks that item's text on the next
 * redraw, and remove then deletes that index and resets the mark to -1.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.ChannelItem;
import com.brarovan.dxsp.costant.AppConstant;

import java.util.List;

/**
 * 描述：其它频道数据对应的适配器。
 */
public class OtherAdapter extends BaseAdapter {
    /**
     * When false, getView blanks the text of the last item. setVisible does not refresh the view,
     * so the change shows only on the next redraw.
     */
    boolean isVisible = true;
    public List<ChannelItem> channelList;
    private TextView item_text;
    private Context context;
    private ImageView iv_item;
    /**
     * These view fields are reassigned on every getView call, so they only ever point at the most
     * recently built item.
     */
    private RelativeLayout rl_subscribe;

    /**
     * 要删除的position
     */
    public int remove_position = -1;

    public OtherAdapter(Context context, List<ChannelItem> otherChannelList) {
        this.context = context;
        this.channelList = otherChannelList;
    }

    /**
     * Sets the background of every item at once: true uses the selected drawable, false uses plain
     * white. setState does not call notifyDataSetChanged, so the caller must trigger a refresh.
     */
    private boolean state;

    public void setState(boolean b) {
        state = b;
    }

    @Override
    public int getCount() {
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        // A null or empty list gives null, but on a non-empty list a position past the end still
        // throws from List.get.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new view on every call and never uses convertView, so no item view is recycled. A
     * name that matches no constant keeps the layout's default image.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item,
                null);
        item_text = (TextView) view.findViewById(R.id.text_item);
        iv_item = (ImageView) view.findViewById(R.id.iv_item);
        rl_subscribe = (RelativeLayout) view.findViewById(R.id.rl_subscribe);
        ChannelItem channel = getItem(position);
        item_text.setText(channel.getName());
        if (channel.getName().equals(AppConstant.CATEGORY_YIXUN)){
            iv_item.setImageResource(R.drawable.short_viedeo_art_train);
        }else if (channel.getName().equals(AppConstant.CATEGORY_YIKAO)){
            iv_item.setImageResource(R.drawable.short_viedeo_art_exam);
        }else if (channel.getName().equals(AppConstant.CATEGORY_JINGXUAN)){
            iv_item.setImageResource(R.drawable.short_viedeo_jingxuan);
        }else if (channel.getName().equals(AppConstant.CATEGORY_SHIYONG)){
            iv_item.setImageResource(R.drawable.short_viedeo_shiyong);
        }else if (channel.getName().equals(AppConstant.CATEGORY_YULE)){
            iv_item.setImageResource(R.drawable.short_viedeo_yule);
        }else if (channel.getName().equals(AppConstant.CATEGORY_XINZHI)){
            iv_item.setImageResource(R.drawable.short_viedeo_xinzhi);
        }else if (channel.getName().equals(AppConstant.CATEGORY_WEIYINXIANG)){
            iv_item.setImageResource(R.drawable.short_viedeo_vyinxiang);
        }
        // With isVisible false and three channels, only position 2 is drawn with empty text.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
        }
        // The marked position keeps its icon but shows no name until remove() deletes it.
        if (remove_position == position) {
            item_text.setText("");
        }
        if (state){
            Log.i("TAG", "state t");
            rl_subscribe
                    .setBackgroundResource(R.drawable.other_adapter_select);
        }else {
            Log.i("TAG", "state f");
            rl_subscribe
                    .setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return view;
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    /**
     * 添加频道
     */
    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // This is List.remove(int), which removes by index. Calling remove() while the mark is
        // still -1 throws IndexOutOfBoundsException.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 设置频道列表
     */
    public void setListDate(List<ChannelItem> list) {
        // Swaps the backing list without notifying, so the view updates only after a later
        // refresh.
        channelList = list;
    }

    /**
     * 获取是否可见
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置是否可见
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

}
