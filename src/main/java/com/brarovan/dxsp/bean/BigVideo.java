/*
 * Holds one item's fields, all as strings, with getters and setters. It is Serializable, so it can
 * be passed whole as an Intent or Bundle extra. AttentionUserAdapter reads userpic, company and
 * moviesay from it to fill a publisher row. time, playtime, player and director have setters only,
 * so they can be filled in but cannot be read back through this class.
 */
package com.brarovan.dxsp.bean;

import java.io.Serializable;

/**
 * A video (or special, ad slide) item as the lists and players show it.
 */
public class BigVideo implements Serializable {

    /**
     * equals and hashCode are not overridden, so two items with the same id are still different
     * objects to list lookups such as contains or indexOf.
     */
    private String id;
    private String classid;
    private String bclassid;
    private String classname;
    private String title;
    private String ftitle;
    private String titlepic;
    private String titleurl;
    private String slidepic;
    private String moviesay;
    private String time;
    /**
     * playnum, commentnum and diggtop are kept as text. Any sum or comparison needs them parsed to
     * numbers first, and Integer.parseInt throws NumberFormatException on text that is not a
     * number.
     */
    private String playnum;
    private String playtime;
    private String commentnum;
    private String diggtop;
    /**
     * ismember and jump are flags kept as strings, so compare them with equals, not ==.
     */
    private String ismember;
    private String jump;
    private String userid;
    /**
     * userpic is an image URL. AttentionUserAdapter treats the empty string as no picture and
     * shows its head-photo drawable; anything else it loads with Picasso.
     */
    private String userpic;
    private String nickname;
    /**
     * company is what AttentionUserAdapter shows as the publisher's name, and moviesay is what it
     * shows as the introduction line.
     */
    private String company;
    private String videourl;
    private String size;
    private String type;
    private String player;
    private String director;
    private String saytext;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getBclassid() {
        return bclassid;
    }

    public void setBclassid(String bclassid) {
        this.bclassid = bclassid;
    }

    public String getClassname() {
        return classname;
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

    public String getFtitle() {
        return ftitle;
    }

    public void setFtitle(String ftitle) {
        this.ftitle = ftitle;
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

    public String getSlidepic() {
        return slidepic;
    }

    public void setSlidepic(String slidepic) {
        this.slidepic = slidepic;
    }

    public String getMoviesay() {
        return moviesay;
    }

    public void setMoviesay(String moviesay) {
        this.moviesay = moviesay;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPlaynum() {
        return playnum;
    }

    public void setPlaynum(String playnum) {
        this.playnum = playnum;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public void setDiggtop(String diggtop) {
        this.diggtop = diggtop;
    }

    public String getIsmember() {
        return ismember;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getSaytext() {
        return saytext;
    }

    public void setSaytext(String saytext) {
        this.saytext = saytext;
    }
}
