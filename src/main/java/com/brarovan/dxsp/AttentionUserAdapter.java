/*
 * Binds a list of BigVideo items to rows of item_attention_user, showing each item's userpic as
 * the avatar, company as the name and moviesay as the introduction. updateData and setData replace
 * the whole list and redraw it. getView reuses a recycled row when one is given, but looks up its
 * three child views again on every call.
 */
package com.brarovan.dxsp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.bean.BigVideo;

import java.util.ArrayList;

/**
 * Rows of the followed (subscribed) publishers: avatar, name and introduction.
 */
public class AttentionUserAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied; rows read it when they are drawn, so changes the
     * caller makes to it show after the next notifyDataSetChanged.
     */
    private ArrayList<BigVideo> list;

    public AttentionUserAdapter(Context context, ArrayList<BigVideo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /** Shows the given list. */
    public void updateData(ArrayList<BigVideo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** Shows the given list (same as updateData). */
    public void setData(ArrayList<BigVideo> list) {
        updateData(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // does not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_user, parent, false);
        }
        ImageView pic = (ImageView) convertView.findViewById(R.id.user_dingyue_autor_pic);
        TextView name = (TextView) convertView.findViewById(R.id.user_dingyue_title);
        TextView info = (TextView) convertView.findViewById(R.id.user_dingyue_info);
        BigVideo user = list.get(position);
        // An empty userpic sets the head-photo drawable directly; otherwise Picasso loads the URL
        // and shows that same drawable while loading and again if loading fails.
        if (user.getUserpic().equals("")) {
            pic.setImageResource(R.drawable.main_myfragment_headphoto);
        } else {
            Picasso.with(context).load(user.getUserpic()).placeholder(R.drawable.main_myfragment_headphoto)
                    .error(R.drawable.main_myfragment_headphoto).into(pic);
        }
        name.setText(user.getCompany());
        info.setText(user.getMoviesay());
        return convertView;
    }
}
