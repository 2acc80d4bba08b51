/*
 * Holds one article record as plain mutable strings: callers fill it through the setters, or write
 * the package-private fields directly from the same package, then read it back through the getters
 * or dump it all with toString. There is no constructor, validation or conversion, so every field
 * starts as null and keeps exactly the text it was given. Counts, flags and times are all strings,
 * so any code that compares, sorts or adds them must parse them itself.
 */
package com.brarovan.dxsp.bean;

public class NewsMain {
    /**
     * Fields have no access modifier, so any class in this package can read or change them without
     * the accessors. toString prints them in this declaration order, so a new field should be
     * added in both places to keep the dump complete.
     */
    String id;//文章id
    String classid;//文章类别
    String title;//文章标题
    String titlepic;//文章缩略图
    String moviesay;

    /**
     * The accessors for fengmian and time sit above their fields near the end of the list; Java
     * resolves fields regardless of where they are declared, so this order has no effect.
     */
    public String getFengmian() {
        return fengmian;
    }

    public void setFengmian(String fengmian) {
        this.fengmian = fengmian;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    String smalltext;//文章小简介
    String titleurl;//文章访问地址
    String username;//发布人
    String titlepicurl;//文章缩略图访问地址
    /**
     * Held as text, so code must test against the strings "0" and "1"; a null value matches
     * neither and falls through any such check.
     */
    String notimg;//是否属于无图模式信息（0为有图信息，1为无图信息）
    /**
     * Stored separately from time below; neither setter touches the other, so code that reads both
     * must fill both.
     */
    String newstime;
    String classname;//栏目名称
    String table;
    String classurl;//栏目访问标示
    String page;//栏目当前页
    String reptitle;
    /**
     * These four counts (onclick, diggtop, diggdown, plnum) are strings; a null or non-numeric
     * value makes Integer.parseInt throw NumberFormatException, so check before converting.
     */
    String onclick;//点击次数
    String diggtop;//赞数
    String diggdown;//踩数
    String plnum;//评论数
    String onlinepath;//文章网络标识
    String keyboard;//关键字
    String keyid;
    String otherLink;
    String huandt;
    String jiaodt;
    String fengmian;
    String time;//发布时间
    String writer;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitlepicurl() {
        return titlepicurl;
    }

    public void setTitlepicurl(String titlepicurl) {
        this.titlepicurl = titlepicurl;
    }

    public String getNotimg() {
        return notimg;
    }

    public void setNotimg(String notimg) {
        this.notimg = notimg;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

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

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getClassurl() {
        return classurl;
    }

    public void setClassurl(String classurl) {
        this.classurl = classurl;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getReptitle() {
        return reptitle;
    }

    public void setReptitle(String reptitle) {
        this.reptitle = reptitle;
    }

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public void setDiggtop(String diggtop) {
        this.diggtop = diggtop;
    }

    public String getDiggdown() {
        return diggdown;
    }

    public void setDiggdown(String diggdown) {
        this.diggdown = diggdown;
    }

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
    }

    public String getOnlinepath() {
        return onlinepath;
    }

    public void setOnlinepath(String onlinepath) {
        this.onlinepath = onlinepath;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getOtherLink() {
        return otherLink;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public String getHuandt() {
        return huandt;
    }

    public void setHuandt(String huandt) {
        this.huandt = huandt;
    }

    public String getJiaodt() {
        return jiaodt;
    }

    public void setJiaodt(String jiaodt) {
        this.jiaodt = jiaodt;
    }

    public String getMoviesay() {
        return moviesay;
    }

    public void setMoviesay(String moviesay) {
        this.moviesay = moviesay;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    @Override
    public String toString() {
        // Concatenates all 29 fields, and unset ones print as the text null; for example, an
        // instance with only title set to "A" prints NewsMain [id=null, classid=null, title=A,
        // titlepic=null, and so on through writer=null].
        return "NewsMain [id=" + id + ", classid=" + classid + ", title=" + title + ", titlepic=" + titlepic
                + ", moviesay=" + moviesay + ", smalltext=" + smalltext + ", titleurl=" + titleurl + ", username="
                + username + ", titlepicurl=" + titlepicurl + ", notimg=" + notimg + ", newstime=" + newstime
                + ", classname=" + classname + ", table=" + table + ", classurl=" + classurl + ", page=" + page
                + ", reptitle=" + reptitle + ", onclick=" + onclick + ", diggtop=" + diggtop + ", diggdown="
                + diggdown + ", plnum=" + plnum + ", onlinepath=" + onlinepath + ", keyboard=" + keyboard + ", keyid="
                + keyid + ", otherLink=" + otherLink + ", huandt=" + huandt + ", jiaodt=" + jiaodt + ", fengmian="
                + fengmian + ", time=" + time + ", writer=" + writer + "]";
    }

}
