package com.brarovan.dxsp.bean.entity;

import java.util.List;

/**
 * The server's answer for a teacher's periods on one day (parsed with Gson): errcode, the day
 * (yyyy.MM.dd) and its periods in "hour" (absent when the teacher has none that day).
 */
public class TimeChooseInfo {
    private int errcode;
    private String date;
    private List<TimePeriodInfo> hour;

    public int getErrcode() {
        return errcode;
    }

    public String getDate() {
        return date;
    }

    public List<TimePeriodInfo> getHour() {
        return hour;
    }
}
