/*
 * Holds one ad row for the xUtils database. The annotations map each field to a same-named column
 * of table "ad", with id as the key column. Plain getters and setters carry every column, and all
 * values, end included, are strings.
 */
package com.brarovan.dxsp.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A launch-screen ad, cached in the local database with the path of its downloaded image.
 */
@Table(name = "ad")
public class Ad {
    /**
     * isId makes id the table's key, so two ads with the same id refer to the same row.
     */
    @Column(name = "id", isId = true)
    private String id;
    /** The image: its URL, then the local path once downloaded. */
    @Column(name = "androidimg")
    private String androidimg;
    /** End time in seconds. */
    @Column(name = "end")
    private String end;
    @Column(name = "url")
    private String url;
    @Column(name = "title")
    private String title;
    /**
     * typeid and flag are kept as raw strings; this class gives them no meaning and checks no
     * values.
     */
    @Column(name = "typeid")
    private String typeid;
    @Column(name = "flag")
    private String flag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAndroidimg() {
        return androidimg;
    }

    public void setAndroidimg(String androidimg) {
        this.androidimg = androidimg;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
