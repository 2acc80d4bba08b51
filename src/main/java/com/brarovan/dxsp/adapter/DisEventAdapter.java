/*
 * Binds a list of BigVideo records to topic rows that show a cover image, title and description,
 * reusing each inflated row through a ViewHolder kept as its tag; setDataChanged swaps in a new
 * list reference and redraws.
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

import java.util.ArrayList;

public class DisEventAdapter extends BaseAdapter {

	private Context context; 
	private LayoutInflater inflater;
	private ArrayList<BigVideo> zhuanti_list;
	private ArrayList<BigVideo> list;

	public DisEventAdapter(Context context, ArrayList<BigVideo> zhuanti_list) {

		this.context = context;
		this.zhuanti_list = zhuanti_list;
		this.inflater = LayoutInflater.from(context);
	}
	//这个是refresh 用
	public void setDataChanged(ArrayList<BigVideo> list) {
	      this.zhuanti_list = list; 
	      notifyDataSetChanged(); 
	   }



	@Override
	public int getCount() {

		// The row count and item lookups come from the current list, set by the constructor or setDataChanged.
		return zhuanti_list.size();
	}

	@Override
	public Object getItem(int position) {

		return zhuanti_list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so an item's id shifts when items before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Child lookups and autoSize run only on first inflation; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_dis_event_adapter, null);
			holder = new ViewHolder();			
			holder.spcial_fragment_image = (ImageView) convertView.findViewById(R.id.spcial_fragment_image);
			holder.dic_event_title = (TextView) convertView.findViewById(R.id.dic_event_title);	
			holder.dic_event_info = (TextView) convertView.findViewById(R.id.dic_event_info);	

			convertView.setTag(holder);

			AutoUtils.autoSize(convertView);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
       final BigVideo data = zhuanti_list.get(position);		
		holder.dic_event_title.setText(data.getTitle());
		holder.dic_event_info.setText(data.getMoviesay());
	    String titlepic = data.getTitlepic();
	    // Expects a non-null picture string. An empty one cancels any Picasso load still pending
	    // for the recycled image view, so it cannot later replace the default picture; any other
	    // value is loaded with that default as placeholder and error image.
	    if (titlepic.equals("")) {
	    	Picasso.with(context).cancelRequest(holder.spcial_fragment_image);
	    	holder.spcial_fragment_image.setImageResource(R.drawable.silde_defult_list_img);
		} else if (!(titlepic.equals(""))) {
			
			 Picasso.with(context).load(data.getTitlepic()).placeholder(R.drawable.silde_defult_list_img).error(R.drawable.silde_defult_list_img).into(holder.spcial_fragment_image);
		} 

		return convertView;
	}

	/**
	 * Caches the row's image, title and description views so getView skips findViewById on
	 * recycled rows.
	 */
	private class ViewHolder {

		ImageView spcial_fragment_image;
		TextView dic_event_title;
		TextView dic_event_info;


	}
	
	
}
