/*
 * Supplies the cells of a grid in which each BigVideo item is shown only as its picture. getView
 * inflates and scales a cell the first time and keeps its single image view in a ViewHolder in the
 * cell's tag. On every call it binds the picture for that position, either the default drawable or
 * a Glide load of the item's picture address.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.utils.MyImageView;

import java.util.List;

public class UniversityUnionAdapter extends BaseAdapter {
    /**
     * The list passed in is kept as given; getCount and getItem read it directly.
     */
    private List<BigVideo> item;
    private Context context;

    public UniversityUnionAdapter(Context context, List<BigVideo> item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int position) {
        return item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new inflater is fetched from the context for each new cell rather than stored in a
            // field.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_union, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_item_union = (MyImageView) convertView.findViewById(R.id.iv_item_union);
            convertView.setTag(viewHolder);
            AutoUtils.autoSize(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BigVideo bigVideo = item.get(position);
        // An empty address gets the default picture at once; any other address goes to Glide,
        // which uses the same default as placeholder and error image.
        if (bigVideo.getTitlepic().equals("")) {
            viewHolder.iv_item_union.setImageResource(R.drawable.university_union_defult_pic);
        } else {
            Glide.with(context)
                    .load(bigVideo.getTitlepic())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.university_union_defult_pic)
                    .error(R.drawable.university_union_defult_pic)
                    .into(viewHolder.iv_item_union);
        }

        return convertView;
    }

    private class ViewHolder {
        MyImageView iv_item_union;
    }
}
