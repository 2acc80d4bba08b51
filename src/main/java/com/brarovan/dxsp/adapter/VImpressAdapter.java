/*
 * Binds BigVideo records to list rows that show a rounded cover, a title and a description, with
 * no click handling here. Rows are recycled through a ViewHolder kept in the view's tag. Glide
 * loads the cover with center crop and full disk caching, and an empty picture path clears the
 * view to a default drawable. setDataChanged swaps in a new list and refreshes the rows.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

public class VImpressAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<BigVideo> latestnewvideolist;
    private ArrayList<String> latestnewidlist;//视频ID
    private ArrayList<String> latestnewclassidlist;//视频栏目ID

    private String mp4Url, result_intro;

    public VImpressAdapter(Context context, ArrayList<BigVideo> latestnewvideolist) {
        this.context = context;
        this.latestnewvideolist = latestnewvideolist;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without copying and asks the ListView to redraw from the new
     * list.
     */
    public void setDataChanged(ArrayList<BigVideo> latestnewvideolist) {
        this.latestnewvideolist = latestnewvideolist;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives zero rows.
        return this.latestnewvideolist.size();
    }

    @Override
    public Object getItem(int position) {
        return latestnewvideolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across setDataChanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_fragment_zuixin, null);
            holder = new ViewHolder();
            // The rounded image view is stored in a field typed as a plain ImageView, which is all
            // the binding code needs.
            holder.fragment_zuixin_img = (XCRoundRectImageView) convertView.findViewById(R.id.fragment_zuixin_img);
            holder.fragment_zuixin_title = (TextView) convertView.findViewById(R.id.fragment_zuixin_title);
            holder.fragment_zuixin_tvdetail1 = (TextView) convertView.findViewById(R.id.fragment_zuixin_tvdetail1);


            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BigVideo news = latestnewvideolist.get(position);
        String picPath = news.getTitlepic();

        // An empty titlepic shows the default list image. The title and description are set for
        // every row.
        holder.fragment_zuixin_title.setText(news.getTitle());
        holder.fragment_zuixin_tvdetail1.setText(news.getMoviesay());
        if (picPath.equals("")) {
            // Clearing Glide on the recycled view cancels any load still aimed at it, so an image
            // meant for an earlier row cannot overwrite the default drawable.
            Glide.clear(holder.fragment_zuixin_img);
            holder.fragment_zuixin_img.setImageResource(R.drawable.ripai_defult_list_img);
        } else if (!picPath.equals("")) {
            // centerCrop fills the view and trims the overflow; DiskCacheStrategy.ALL stores both
            // the source and the transformed image, and the default drawable covers the loading
            // and failure states.
            Glide.with(context).load(picPath)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ripai_defult_list_img)
                    .error(R.drawable.ripai_defult_list_img)
                    .into(holder.fragment_zuixin_img);
        }

        return convertView;
    }


    /**
     * Holds the three child views found when the row was inflated.
     */
    private class ViewHolder {
        ImageView fragment_zuixin_img;//封面
        TextView fragment_zuixin_title;//标题
        TextView fragment_zuixin_tvdetail1;//副标题


    }
}
