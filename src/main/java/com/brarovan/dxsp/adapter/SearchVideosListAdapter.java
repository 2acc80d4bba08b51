/*
 * Fills the rows of a video search result list: a cover image, the title with the search keyword
 * highlighted, the description and the play count. Like the user search adapter, it keeps one
 * inflated row per position in lmap instead of recycling convertView, and setListChange swaps both
 * the list and the keyword before redrawing.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索视频适配器
 */

public class SearchVideosListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BigVideo> list;
    /**
     * One row view per position, kept for the adapter's lifetime and never cleared here.
     */
    HashMap<Integer, View> lmap = new HashMap<Integer, View>();
    private String keyboard;
    private final String Tag="search";

    public SearchVideosListAdapter(Context context, List<BigVideo> list,String keyboard) {
        this.context=context;
        this.list=list;
        this.keyboard=keyboard;
        inflater = LayoutInflater.from(context);
    }

    public void setListChange(List<BigVideo> list,String keyboard){
        this.list=list;
        this.keyboard=keyboard;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        Log.i(Tag,"list.size():"+list.size());
        return list.size();
    }
    public Object getItem(int i) {

        return list.get(i);
    }
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BigVideo video = list.get(position);
        ViewHolder holder;

        //按位置缓存已创建的view
        if (lmap.get(position)==null) {
            convertView = inflater.inflate(R.layout.search_item, null);

            holder = new ViewHolder();
            holder.iv_search_item_cover=(ImageView)convertView
                    .findViewById(R.id.iv_search_item_cover);
            holder.tv_search_item_title=(TextView)convertView
                    .findViewById(R.id.tv_search_item_title);
            holder.tv_search_item_detail=(TextView)convertView
                    .findViewById(R.id.tv_search_item_detail);
            holder.tv_search_item_playtime=(TextView)convertView
                    .findViewById(R.id.tv_search_item_playtime);

            lmap.put(position, convertView);
            convertView.setTag(holder);
            //将布局中控件加入自动布局
            AutoUtils.autoSize(convertView);

        }
        // 否则，直接从集合中取
        else {
            convertView = lmap.get(position);
            holder = (ViewHolder) convertView.getTag();
        }


        // An empty cover URL first cancels any Picasso load still pending on this view, so an
        // earlier request cannot later overwrite the default image.
        String titlepic=video.getTitlepic();
        if (titlepic.equals("")){
            Picasso.with(context).cancelRequest(holder.iv_search_item_cover);
            holder.iv_search_item_cover.setImageResource(R.drawable.ripai_defult_list_img);
        }else if (!titlepic.equals("")){
            Picasso.with(context)
                    .load(titlepic)
                    .placeholder(R.drawable.ripai_defult_list_img)
                    .error(R.drawable.ripai_defult_list_img)
                    .into(holder.iv_search_item_cover);
        }

        // An empty description is replaced by a fixed "no introduction" text.
        if (video.getMoviesay().equals("")){
            holder.tv_search_item_detail.setText("暂无影片介绍");
        }else {
            holder.tv_search_item_detail.setText(video.getMoviesay());
        }
        holder.tv_search_item_title.setText(StringUtils.highlight(video.getTitle(),keyboard));
        // The play count is shown with the suffix "次" (times), e.g. 120 becomes "120次".
        holder.tv_search_item_playtime.setText(video.getPlaynum()+"次");

        return convertView;
    }
    private class ViewHolder {
        ImageView iv_search_item_cover;
        TextView tv_search_item_title;
        TextView tv_search_item_detail;
        TextView tv_search_item_playtime;
    }
}
