/*
 * Shows a ranked list of video titles, labelling positions 0 to 9 as 1 to 10, with the first three
 * ranks tinted in fading shades of orange. Rows are not recycled through convertView. Instead each
 * position's view is inflated once, stored in lmap and returned again on later calls. Each call
 * rebinds the title from the list at that position.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchRankListAdapter extends BaseAdapter {
    private final String Tag="search";
    private ArrayList<BigVideo> list;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Maps a position to the one view built for it. Nothing in this class ever clears it, so it
     * grows with every distinct position shown.
     */
    HashMap<Integer,View> lmap=new HashMap<Integer, View>();
    public SearchRankListAdapter(Context context,ArrayList<BigVideo> list) {
        this.context = context;
        this.list = list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Logs on every call. The list must not be null, since size() is called on it directly.
        Log.i(Tag, "list.size():"+list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On a cache miss, the view is inflated, its holder is tagged onto it and the view is
        // stored under this position. On a hit, the stored view and its tag are reused, and the
        // convertView passed in is never used.
        if (lmap.get(position) == null){
            convertView = inflater.inflate(R.layout.search_rank_item, null);
            holder = new ViewHolder();
            holder.tv_search_item_numb = (TextView) convertView.findViewById(R.id.tv_rank_item_numb);
            holder.tv_search_item_title = (TextView) convertView.findViewById(R.id.tv_rank_item_title);
            lmap.put(position, convertView);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        }else{
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }

        BigVideo bean = list.get(position);
        // Positions 3 to 9 set no color and keep the layout's default. Since each position owns
        // its view, the orange of ranks 1 to 3 never spreads to them. Positions of 10 and above
        // keep whatever the layout puts in the number field.
        switch (position){
            case 0:
                holder.tv_search_item_numb.setText("1");
                holder.tv_search_item_numb.setTextColor(Color.parseColor("#ff6d1a"));
                break;
            case 1:
                holder.tv_search_item_numb.setText("2");
                holder.tv_search_item_numb.setTextColor(Color.parseColor("#fc8e4e"));
                break;
            case 2:
                holder.tv_search_item_numb.setText("3");
                holder.tv_search_item_numb.setTextColor(Color.parseColor("#ffac80"));
                break;
            case 3:
                holder.tv_search_item_numb.setText("4");
                break;
            case 4:
                holder.tv_search_item_numb.setText("5");
                break;
            case 5:
                holder.tv_search_item_numb.setText("6");
                break;
            case 6:
                holder.tv_search_item_numb.setText("7");
                break;
            case 7:
                holder.tv_search_item_numb.setText("8");
                break;
            case 8:
                holder.tv_search_item_numb.setText("9");
                break;
            case 9:
                holder.tv_search_item_numb.setText("10");
                break;
        }
        // The title is set on every call, so a cached view still shows the current item at its
        // position.
        holder.tv_search_item_title.setText(bean.getTitle());
        return convertView;
    }

    private class ViewHolder{
        TextView tv_search_item_numb;
        TextView tv_search_item_title;
    }
}
