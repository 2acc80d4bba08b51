/*
 * Holds one notice's fields as strings. title, moviesay, time and num can be read back, while id,
 * classid and classname have setters only and cannot be read through this class.
 */
package com.brarovan.dxsp.bean.entity;

/**
 * 系统通知: one notice as the notice screen lists it.
 */
public class SystemNoticeEntity {
    private String id;
    private String classid;
    private String classname;
    private String title;
    private String moviesay;
    private String time;
    /**
     * num is text; a caller that shows it as a count or adds it up must parse it first.
     */
    private String num;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoviesay() {
        return moviesay;
    }

    public void setMoviesay(String moviesay) {
        this.moviesay = moviesay;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
