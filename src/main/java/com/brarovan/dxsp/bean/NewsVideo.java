/*
 * Holds one course record with the same 29 string fields as NewsMain plus isClick, each with its
 * own getter and setter. The two classes share no supertype, so turning one into the other means
 * copying field by field. Unlike NewsMain it does not override toString, so printing an instance
 * shows only the class name and hash code, not its values. Every field is a package-private string
 * that starts as null and is stored exactly as given.
 */
package com.brarovan.dxsp.bean;

public class NewsVideo {
    /**
     * A string rather than a boolean, and nothing restricts its values; it is the one field here
     * with no counterpart in NewsMain.
     */
    String isClick;

    public String getIsClick() {
        return isClick;
    }

    public void setIsClick(String isClick) {
        this.isClick = isClick;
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

    public String getPlnum() {
        return plnum;
    }

    public void setPlnum(String plnum) {
        this.plnum = plnum;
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

    public String getOnclick() {
        return onclick;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getKeyid() {
        return keyid;
    }

    public void setKeyid(String keyid) {
        this.keyid = keyid;
    }

    public String getTitlepicurl() {
        return titlepicurl;
    }

    public void setTitlepicurl(String titlepicurl) {
        this.titlepicurl = titlepicurl;
    }

    public String getOnlinepath() {
        return onlinepath;
    }

    public void setOnlinepath(String onlinepath) {
        this.onlinepath = onlinepath;
    }

    public String getNotimg() {
        return notimg;
    }

    public void setNotimg(String notimg) {
        this.notimg = notimg;
    }

    public String getJiaodt() {
        return jiaodt;
    }

    public void setJiaodt(String jiaodt) {
        this.jiaodt = jiaodt;
    }

    /**
     * All fields are declared after most of their accessors, which Java allows. Like the
     * accessors, they lack an access modifier, so code in the same package can change them
     * directly.
     */
    String id;//定制课程ID
    String classid;//定制课程一级分类ID(栏目ID)
    /**
     * The counts are strings, so a null or non-numeric value will fail any numeric parse; callers
     * must check before doing arithmetic or sorting by number.
     */
    String plnum;//评论数
    String diggtop;//定制课程赞数
    String diggdown;//定制课程踩数
    String onclick;//定制课程访问次数
    String newstime;
    /**
     * Kept apart from newstime; setting one never updates the other.
     */
    String time;
    String titlepic;//定制课程封面图
    String title;//定制课程标题
    String username;//发布人账号
    String smalltext;//小简介
    String titleurl;//定制课程访问地址
    String keyid;//本条信息的键值
    String titlepicurl;//定制课程封面图访问地址
    String onlinepath;//本条信息的网络标识
    /**
     * Stored as text with no check on its value, so tests must compare strings and handle null.
     */
    String notimg;//是否为无图模式
    String jiaodt;
    String fengmian;
    String moviesay;
    String writer;
    String otherLink;
    String classname;//栏目名称
    String huandt;
    String table;
    String classurl;
    String page;
    String reptitle;
    String keyboard;

    /**
     * fengmian and time are read and written only as given, with no parsing or formatting of the
     * time value.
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

    public String getOtherLink() {
        return otherLink;
    }

    public void setOtherLink(String otherLink) {
        this.otherLink = otherLink;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getHuandt() {
        return huandt;
    }

    public void setHuandt(String huandt) {
        this.huandt = huandt;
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

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }
}
