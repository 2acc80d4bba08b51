/*
 * Backs a grid of channel tiles held in a List of ChannelItem, which the owning screen reorders by
 * dragging and extends or shrinks through this adapter. exchange moves an item and records where
 * it landed, setRemove marks a position and remove deletes it, and addItem appends; each of these
 * calls notifyDataSetChanged so getView redraws the tiles. getView reads the flags those calls set
 * (isChanged with holdPosition, remove_position, isVisible, isItemShow, state) to blank a tile's
 * text or change its background. The list is held by reference, so edits made here also show
 * through getChannnelLst and the caller's own reference.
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

public class DragAdapter extends BaseAdapter {
    private static final String TAG = "DragAdapter";
    /**
     * TextView 频道内容
     */
    private TextView item_text;
    /**
     * 是否可见
     */
    boolean isVisible = true;
    //要删除的position
    public int remove_position = -1;
    /**
     * Stored as given in the constructor or setListDate; exchange, addItem and remove edit this
     * same list object.
     */
    public List<ChannelItem> channelList;
    private Context context;
    private boolean isItemShow = false;

    /**
     * Set by exchange and cleared by getView once the tile at holdPosition has been blanked, so
     * the blank shows on one redraw only.
     */
    private boolean isChanged = false;

    //拖动结束时的位置
    private int holdPosition;

    /**
     * Only addItem sets this to true; exchange and remove leave it unchanged.
     */
    private boolean isListChanged = false;

    /**
     * When true, tiles from position 4 on get the drag_adapter_select background; when false every
     * tile is painted white.
     */
    private boolean state;

    public void setState(boolean state){
        this.state =state;
    }

    private RelativeLayout rl_subscribe;

    private ImageView iv_item;

    //完成 初始化
    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {

        // A null list counts as empty, giving 0 tiles.
        return channelList == null ? 0 : channelList.size();
    }

    //获取某个条目
    @Override
    public ChannelItem getItem(int position) {

        // Returns null for a null or empty list; otherwise List.get throws for an out-of-range
        // position.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so the enabled,
        // selected and text changes below never carry over from another position.
        View view = LayoutInflater.from(context).inflate(R.layout.subscribe_category_item, null);

        item_text = (TextView) view.findViewById(R.id.text_item);
        rl_subscribe = view.findViewById(R.id.rl_subscribe);
        iv_item = view.findViewById(R.id.iv_item);

        //根据位置找 位置对应的 频道列表
        final ChannelItem channel = getItem(position);
        item_text.setText(channel.getName());

        if(channel.getName().equals(AppConstant.CATEGORY_YIXUN)){
            iv_item.setImageResource(R.drawable.short_viedeo_art_train);
        }else if (channel.getName().equals(AppConstant.CATEGORY_YIKAO)){
            iv_item.setImageResource(R.drawable.short_viedeo_art_exam);
        }else if(channel.getName().equals(AppConstant.CATEGORY_JINGXUAN)){
            iv_item.setImageResource(R.drawable.short_viedeo_jingxuan);
        }else if(channel.getName().equals(AppConstant.CATEGORY_SHIYONG)){
            iv_item.setImageResource(R.drawable.short_viedeo_shiyong);
        }else if(channel.getName().equals(AppConstant.CATEGORY_YULE)){
            iv_item.setImageResource(R.drawable.short_viedeo_yule);
        }else if(channel.getName().equals(AppConstant.CATEGORY_XINZHI)){
            iv_item.setImageResource(R.drawable.short_viedeo_xinzhi);
        }else if(channel.getName().equals(AppConstant.CATEGORY_WEIYINXIANG)){
            iv_item.setImageResource(R.drawable.short_viedeo_vyinxiang);
        }

        //频道管理 前几位 为固定，不可操作。
        if (position == 0 || position == 1) {
            // Only positions 0 and 1 are disabled; every later tile keeps its default enabled
            // state unless a branch below changes it.
            item_text.setEnabled(false);
            iv_item.setEnabled(false);
        }

        // After an exchange, the tile that landed at holdPosition is drawn with empty, selected
        // text unless setShowDropItem(true) was called. Clearing isChanged means the next redraw
        // shows its name again. For example, exchange(1, 3) sets holdPosition to 3, so only tile 3
        // is blanked, and only once.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
            iv_item.setEnabled(true);
            isChanged = false;
        }
        // With setVisible(false) the last tile, index size minus 1, is blanked; with 8 channels
        // that is position 7.
        if (!isVisible && (position == -1 + channelList.size())) {
            item_text.setText("");
            item_text.setSelected(true);
            item_text.setEnabled(true);
        }
        // A tile marked by setRemove loses its text until remove() deletes it.
        if (remove_position == position) {
            item_text.setText("");
        }
        // With state set, positions 0 to 3 keep the background from the layout and only later
        // tiles are highlighted.
        if(state){
            if(position ==0 || position==1||position==2||position==3){
            }else {
                Log.i("TAG","state t");
                rl_subscribe.setBackgroundResource(R.drawable.drag_adapter_select);
            }
        }else{
            Log.i("TAG","state f");
            rl_subscribe.setBackgroundColor(Color.parseColor("#ffffff"));
        }


        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(ChannelItem channel) {

        // Appends at the end, so the new channel becomes the last tile, which is the one
        // setVisible(false) blanks.
        channelList.add(channel);

        isListChanged = true;

        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPostion, int dropPostion) {

        // Remembered so getView can blank the moved tile on the redraw that follows.
        holdPosition = dropPostion;

        ChannelItem dragItem = getItem(dragPostion);

        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);

        // The insert happens before the remove, so the second index allows for the shift the
        // insert causes. Moving down, exchange(1, 3) on [A,B,C,D] adds B at 4, giving [A,B,C,D,B],
        // then removes index 1, giving [A,C,D,B] with B at 3.
        if (dragPostion < dropPostion) {

            channelList.add(dropPostion + 1, dragItem);

            channelList.remove(dragPostion);

        } else {

            // Moving up, exchange(3, 1) adds D at 1, giving [A,D,B,C,D], then removes the old copy
            // now at 4, giving [A,D,B,C]. Equal positions also land here: the item is inserted and
            // its old copy removed, leaving the order unchanged.
            channelList.add(dropPostion, dragItem);

            channelList.remove(dragPostion + 1);

        }

        isChanged = true;

        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<ChannelItem> getChannnelLst() {

        return channelList;
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {

        // The redraw that follows shows this tile with empty text.
        remove_position = position;

        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // Expects setRemove to have stored a valid index; the mark is reset to -1 afterwards so no
        // tile stays blanked.
        channelList.remove(remove_position);
        remove_position = -1;
        notifyDataSetChanged();
    }

    /**
     * 列表是否已变更
     *
     * @return
     */
    public boolean isListChanged() {
        return isListChanged;
    }

    public void setListDate(List<ChannelItem> list) {

        // Swaps in the new list without calling notifyDataSetChanged and without touching
        // isListChanged.
        channelList = list;
    }

    public boolean isVisible() {

        return isVisible;
    }

    /**
     * 设置最后一项是否可见
     */
    public void setVisible(boolean visible) {

        isVisible = visible;
    }

    /**
     * 设置是否显示拖放的条目
     */
    public void setShowDropItem(boolean show) {

        // When true, getView keeps showing the name of the tile at holdPosition after an exchange.
        isItemShow = show;
    }


}
