/*
 * Carries one advertisement's fields as strings, with getters and setters. It is Serializable, so
 * a whole item can be put in an Intent or Bundle as a Serializable extra. id and classid have
 * setters only: they can be written but cannot be read back through this class.
 */
package com.brarovan.dxsp.bean;

import java.io.Serializable;

/**
 * An advertisement of the home and v-movie lists (picture, link, kind).
 */
public class AdvertisementData implements Serializable {

    private String id;
    private String classid;
    private String title;
    private String titlepic;
    private String titleurl;
    private String moviesay;
    /**
     * type is the ad's kind as a raw string; this class does not check which values it takes.
     */
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getMoviesay() {
        return moviesay;
    }

    public void setMoviesay(String moviesay) {
        this.moviesay = moviesay;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
