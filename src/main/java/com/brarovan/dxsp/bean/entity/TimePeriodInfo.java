package com.brarovan.dxsp.bean.entity;

/**
 * One period of a teacher's day: timeperiod "HH:mm-HH:mm", min its length in minutes, state "1"
 * free or "0" already booked.
 */
public class TimePeriodInfo {
    private String timeperiod;
    private String min;
    private String state;

    public String getTimeperiod() {
        return timeperiod;
    }

    public String getMin() {
        return min;
    }

    public String getState() {
        return state;
    }
}
