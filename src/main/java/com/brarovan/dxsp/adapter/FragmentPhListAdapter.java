/*
 * Shows a ranked video list from an ArrayList of BigVideo as item_fragment_ph rows, each with a
 * rank badge, a cover, a title and a description. The badge depends only on the row position, so
 * the ranking follows the order of the list given to the constructor or to setDataChanged. Rows
 * are reused through a ViewHolder kept in the row tag, and covers load through Picasso with a
 * default image for empty URLs, loading and failure.
 */
package com.brarovan.dxsp.adapter;

import android.content.Context;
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
import com.brarovan.dxsp.xcround.XCRoundRectImageView;

import java.util.ArrayList;

/**
 * 排行适配器
 *
 */
public class FragmentPhListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BigVideo> newVideolist;//存储数据的集合
	private Context context;

	public FragmentPhListAdapter(Context context,ArrayList<BigVideo> newVideolist) {

		this.context = context;
		this.newVideolist = newVideolist;
		inflater = LayoutInflater.from(context);
	}

	public void setDataChanged(ArrayList<BigVideo> newVideolist) {

		// Replaces the list reference; the new order decides which items get which rank badges on
		// the redraw.
		this.newVideolist = newVideolist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null, since its size is read directly.
		return newVideolist.size();
	}

	@Override
	public Object getItem(int position) {
		return newVideolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// New rows are inflated, their four child views are found once, and the row is auto-sized;
		// reused rows take the ViewHolder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_fragment_ph, null);
			holder = new ViewHolder();
			holder.fragment_ph_imgnum = (ImageView) convertView.findViewById(R.id.fragment_ph_imgnum);
			holder.fragment_ph_img = (XCRoundRectImageView) convertView.findViewById(R.id.fragment_ph_img);
			holder.fragment_ph_title = (TextView) convertView.findViewById(R.id.fragment_ph_title);
			holder.fragment_ph_info = (TextView) convertView.findViewById(R.id.fragment_ph_info);
			convertView.setTag(holder);
			
			AutoUtils.autoSize(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取到每个item所实例
        BigVideo video_item = newVideolist.get(position);

        // Positions 0 to 9 map to the ten badge drawables, so position 0 shows the first-place
        // badge and position 9 the tenth. Position 10 and beyond fall to the default case, which
        // clears the image. Clearing matters because a reused row may still show the badge of its
        // earlier position.
        switch (position){

            case 0:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_one);
                break;
            case 1:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_two);
                break;
            case 2:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_three);
                break;
            case 3:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_four);
                break;
            case 4:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_five);
                break;
            case 5:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_six);
                break;
            case 6:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_senven);
                break;
            case 7:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_eight);
                break;
            case 8:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_nine);
                break;
            case 9:
                holder.fragment_ph_imgnum.setImageResource(R.drawable.fragment_ph_ten);
                break;
            default:
                holder.fragment_ph_imgnum.setImageDrawable(null);
                break;
        }

		String imgurl1 = video_item.getTitlepic();
		// With an empty URL, any pending Picasso request for this reused view is cancelled so an
		// older cover cannot replace the default image.
		if(imgurl1.equals("")){
			Picasso.with(context).cancelRequest(holder.fragment_ph_img);
			holder.fragment_ph_img.setImageResource(R.drawable.ripai_defult_list_img);
			holder.fragment_ph_title.setText(video_item.getTitle());
			holder.fragment_ph_info.setText(video_item.getMoviesay());
		}else{
			if(imgurl1 != null){
				holder.fragment_ph_title.setText(video_item.getTitle());
				holder.fragment_ph_info.setText(video_item.getMoviesay());

				// Placeholder and error share the default list image, so the cover is never blank
				// while loading or after a failed load.
				Picasso.with(context).load(imgurl1).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(holder.fragment_ph_img);

			}
		}

		return convertView;
	}

	
	/** ViewHolder持有引用 */
	private static class ViewHolder {
		
		/**
		 * Rank badge, set from the row position in getView rather than from the item.
		 */
		ImageView fragment_ph_imgnum;
		XCRoundRectImageView fragment_ph_img;
		TextView fragment_ph_title;
		TextView fragment_ph_info;
	}
}
