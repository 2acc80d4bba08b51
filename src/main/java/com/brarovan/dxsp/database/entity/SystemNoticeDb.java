/*
 * Maps a notice to the system_notice table. xUtils reads the @Column annotations to build the
 * columns and generates id itself on insert, and every other value is stored as text.
 */
package com.brarovan.dxsp.database.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 系统通知: a notice kept in the app's database once the notice screen has shown it. Its num tells
 * which notices the user has already seen.
 */
@Table(name = "system_notice")
public class SystemNoticeDb {
    /**
     * With autoGen, the database assigns id when a notice is inserted. This class has no accessor
     * for it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    /**
     * noticeid is a plain column, not the key, so nothing here stops two rows from having the same
     * noticeid.
     */
    @Column(name = "noticeid")
    private String noticeid;
    @Column(name = "title")
    private String title;
    @Column(name = "moviesay")
    private String moviesay;
    @Column(name = "time")
    private String time;
    @Column(name = "titlepic")
    private String titlepic;
    @Column(name = "titleurl")
    private String titleurl;
    /**
     * num is text, so comparing notices by it needs parsing. It is the only field with a getter.
     */
    @Column(name = "num")
    private String num;

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMoviesay(String moviesay) {
        this.moviesay = moviesay;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
