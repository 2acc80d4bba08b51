/*
 * Supplies the rows of a ranked list of BigVideo items, each showing a rank badge, an icon, a
 * title and a description. getView reuses a recycled row when the list offers one, taking its
 * child views from a ViewHolder kept in the row's tag, and otherwise inflates and scales a new
 * row. It then binds the item at that position. setDataChanged swaps in another list and asks the
 * list view to redraw, and getCount and getItem read whichever list was set last, so that list
 * must not be null.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class TopListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The adapter keeps the caller's list object itself, so edits the caller makes to it appear
     * only after a redraw is requested.
     */
    private ArrayList<BigVideo> newVideolist;
    private Context context;
    public TopListAdapter(Context context,ArrayList<BigVideo> newVideolist){
        this.context = context;
        this.newVideolist = newVideolist;
        inflater =LayoutInflater.from(context);
    }
    /**
     * Replaces the whole list reference and redraws, so the row count comes from the new list at
     * once.
     */
    public void setDataChanged(ArrayList<BigVideo> newVideolist){
        this.newVideolist = newVideolist;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return newVideolist.size();
    }

    @Override
    public Object getItem(int position) {
        return newVideolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered or
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            // No parent is passed, so the row is built without the list's layout params.
            convertView = inflater.inflate(R.layout.item_top_list, null);
            viewholder = new ViewHolder();

            viewholder.top_list_img_num = (ImageView) convertView.findViewById(R.id.top_list_img_num);
            viewholder.top_list_icon = (XCRoundRectImageView) convertView.findViewById(R.id.top_list_icon);
            viewholder.top_list_title = (TextView) convertView.findViewById(R.id.top_list_title);
            viewholder.top_list_info = (TextView) convertView.findViewById(R.id.top_list_info);
            viewholder.top_list_img_num_bg = (ImageView) convertView.findViewById(R.id.top_list_img_num_bg);

            // The holder goes into the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(viewholder);
            // Scaling runs only when a row is created; a recycled row was already scaled and must
            // not be scaled twice.
            AutoUtils.autoSize(convertView);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        BigVideo videonewTop = newVideolist.get(position);
        // Only positions 0 to 9 get a badge. Any later position clears both badge views.
        switch (position){
            // Every branch sets both badge views because rows are recycled: a row first drawn at
            // position 0 with the cup background and reused at position 5 would keep the cup if
            // case 4 did not set the background to transparent.
            case 0:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_one);
                viewholder.top_list_img_num_bg.setBackgroundResource(R.drawable.img_top_list_cup);
                break;
            case 1:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_two);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 2:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_three);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 3:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_four);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 4:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_five);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 5:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_six);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 6:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_seven);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 7:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_eight);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 8:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_nine);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 9:
                viewholder.top_list_img_num.setImageResource(R.drawable.img_top_list_ten);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            default:
                viewholder.top_list_img_num.setImageDrawable(null);
                viewholder.top_list_img_num_bg.setBackgroundColor(Color.parseColor("#00000000"));
                break;
        }
        String  titlepic = videonewTop.getTitlepic();

        // An empty address shows the default icon without a load request. A null address sets
        // no icon. Title and description are always set.
        viewholder.top_list_title.setText(videonewTop.getTitle());
        viewholder.top_list_info.setText(videonewTop.getMoviesay());
        if("".equals(titlepic)){
            // Clearing cancels any load still pending for this recycled view, so an older image
            // cannot arrive later and replace the default icon.
            Glide.clear(viewholder.top_list_icon);
            viewholder.top_list_icon.setImageResource(R.drawable.ripai_defult_list_img);
        }else if(titlepic != null){

            // Glide shows the default icon while loading and when loading fails, crops to fill the
            // view, and caches both the source and the resized image on disk.
            Glide.with(context)
                    .load(titlepic)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ripai_defult_list_img)
                    .error(R.drawable.ripai_defult_list_img)
                    .into(viewholder.top_list_icon);
        }



        return convertView;
    }

    /**
     * Holds the five child views found once per inflated row.
     */
    private static class ViewHolder {
        ImageView top_list_img_num;
        XCRoundRectImageView top_list_icon;
        TextView top_list_title;
        TextView top_list_info;
        ImageView top_list_img_num_bg;

    }
}
