/*
 * Shows topic cover images in a grid using Glide. Views are recycled through convertView with a
 * ViewHolder, and AutoUtils scales a row only when it is first inflated. setDataChanged swaps the
 * source list and redraws.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;

import java.util.ArrayList;

/**
 * Grid of topic cover images. Every row reads from zhuanti_list, the list given to the
 * constructor or to setDataChanged.
 */
public class SpecicalAdapter extends BaseAdapter {
    private Context  context;
    private ArrayList<BigVideo> zhuanti_list;
    private LayoutInflater inflater;
    private ArrayList<BigVideo> list;
    public SpecicalAdapter(Context context, ArrayList<BigVideo> zhuanti_list){
        this.context=context;
        this.zhuanti_list=zhuanti_list;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Points zhuanti_list at the new list without copying it, so later changes to that list show
     * on the next redraw.
     */
    public void setDataChanged(ArrayList<BigVideo> list){
        this.zhuanti_list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return zhuanti_list.size();
    }
    @Override
    public Object getItem(int position) {
        return zhuanti_list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_fragment_specical, null);
            holder = new ViewHolder();
            holder.spcial_fragment_image=(ImageView)convertView.findViewById(R.id.spcial_fragment_image);
            convertView.setTag(holder);

            //将布局中控件加入自动布局
            AutoUtils.autoSize(convertView);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        BigVideo video=zhuanti_list.get(position);
        String pic=video.getTitlepic();
        // Clearing Glide first stops a pending load, started for the row this recycled view showed
        // before, from replacing the default image.
        if (pic.equals("")){
            Glide.clear(holder.spcial_fragment_image);
            holder.spcial_fragment_image.setImageResource(R.drawable.silde_defult_list_img);
        } else {
            // Centre-crops the image to fill the view. DiskCacheStrategy.ALL caches both the
            // downloaded source and the resized result.
            Glide.with(context)
                    .load(pic)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.silde_defult_list_img)
                    .error(R.drawable.silde_defult_list_img)
                    .into(holder.spcial_fragment_image);
        }
        return convertView;
    }
    private class ViewHolder {
        ImageView spcial_fragment_image;
    }
}
