package com.brarovan.dxsp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarovan.dxsp.bean.entity.TimePeriodInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The periods of one day in the time grid of TimeToChooseActivity. Each cell shows the period; a
 * booked one (state "0") is grey with 已预约, the one marked in getIsSelected() is orange.
 */
public class TimeChoosePeriodAdapter extends BaseAdapter {
    private final Context context;
    private final List<TimePeriodInfo> data;
    /** The day these periods belong to (yyyy.MM.dd). */
    private final String date;
    /** Position -> selected; the screen marks at most one. */
    private final HashMap<Integer, Boolean> isSelected = new HashMap<>();

    public TimeChoosePeriodAdapter(Context context, List<TimePeriodInfo> data, String date) {
        this.context = context;
        this.data = data;
        this.date = date;
        for (int i = 0; i < data.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 20, 0, 20);
        TimePeriodInfo info = data.get(position);
        boolean booked = "0".equals(info.getState());
        cell.setText(booked ? info.getTimeperiod() + "\n已预约" : info.getTimeperiod());
        cell.setContentDescription(date + " " + info.getTimeperiod());
        if (Boolean.TRUE.equals(isSelected.get(position))) {
            cell.setBackgroundColor(Color.parseColor("#ff7e00"));
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackgroundColor(Color.WHITE);
            cell.setTextColor(Color.parseColor(booked ? "#999999" : "#333333"));
        }
        return cell;
    }
}
