/*
 * A read-only view of a live course: it has getters but no setters and no constructor arguments.
 * Its fields can therefore only be filled from outside by reflection, as JSON parsers do.
 */
package com.brarovan.dxsp.bean.liveentity;

import java.util.List;

/**
 * A live course with its teacher and its lessons.
 */
public class LiveDetailsEntity {
    private String title;
    private String titlepic;
    private String teachid;
    private String teachname;
    private String teachpic;
    /**
     * free, price, status, islive and the counts below are all strings. Compare the flags with
     * equals, and parse the numbers before doing any arithmetic.
     */
    private String free;
    private String price;
    private String status;
    private String islive;
    private String live;
    private String video;
    private String time;
    private String section;
    private String con_num;
    private String re_num;
    private String live_num;
    private String smalltext;
    private String text;
    /**
     * contents holds the course's lessons in the order given; it is null, not an empty list, if
     * nothing has set it.
     */
    private List<LiveLessonEntity> contents;

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTeachid() {
        return teachid;
    }

    public String getTeachname() {
        return teachname;
    }

    public String getTeachpic() {
        return teachpic;
    }

    public String getFree() {
        return free;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getIslive() {
        return islive;
    }

    public String getLive() {
        return live;
    }

    public String getVideo() {
        return video;
    }

    public String getTime() {
        return time;
    }

    public String getSection() {
        return section;
    }

    public String getCon_num() {
        return con_num;
    }

    public String getRe_num() {
        return re_num;
    }

    public String getLive_num() {
        return live_num;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getText() {
        return text;
    }

    public List<LiveLessonEntity> getContents() {
        return contents;
    }
}
