/*
 * Holds one item's data as thirty String fields, with getters, setters and a toString that prints
 * them all in declaration order. The fields have no access modifier, so classes in the same
 * package can read and write them directly without the accessors. No method validates, converts or
 * relates fields, so each value is null until set and comes back exactly as stored.
 */
package com.brarovan.dxsp.bean;

public class NewsHuandt {
    /**
     * Each field is independent; pairs such as titlepic and titlepicurl, or newstime and time, are
     * never derived from one another here.
     */
    String title;
    String titleurl;
    String username;
    String titlepic;
    String titlepicurl;
    String notimg;
    String newstime;
    String id;
    String classid;
    String smalltext;
    String classname;
    String table;
    String classurl;
    String page;
    String reptitle;
    /**
     * onclick, diggtop, diggdown and plnum are text like every other field, so comparing or adding
     * them needs parsing first; for example, sorted as strings, 10 comes before 9.
     */
    String onclick;
    String diggtop;
    String diggdown;
    String plnum;
    String onlinepath;
    String keyboard;
    String keyid;
    String otherLink;
    String huandt;
    String jiaodt;
    String fengmian;
    String time;
    String moviesay;
    String writer;
    String slidepic;

    /**
     * Quotes each value, so a null field prints as 'null', the same as stored text that reads
     * null, while an empty one prints as ''.
     */
    @Override
    public String toString() {
        return "NewsHuandt{" +
                "title='" + title + '\'' +
                ", titleurl='" + titleurl + '\'' +
                ", username='" + username + '\'' +
                ", titlepic='" + titlepic + '\'' +
                ", titlepicurl='" + titlepicurl + '\'' +
                ", notimg='" + notimg + '\'' +
                ", newstime='" + newstime + '\'' +
                ", id='" + id + '\'' +
                ", classid='" + classid + '\'' +
                ", smalltext='" + smalltext + '\'' +
                ", classname='" + classname + '\'' +
                ", table='" + table + '\'' +
                ", classurl='" + classurl + '\'' +
                ", page='" + page + '\'' +
                ", reptitle='" + reptitle + '\'' +
                ", onclick='" + onclick + '\'' +
                ", diggtop='" + diggtop + '\'' +
                ", diggdown='" + diggdown + '\'' +
                ", plnum='" + plnum + '\'' +
                ", onlinepath='" + onlinepath + '\'' +
                ", keyboard='" + keyboard + '\'' +
                ", keyid='" + keyid + '\'' +
                ", otherLink='" + otherLink + '\'' +
                ", huandt='" + huandt + '\'' +
                ", jiaodt='" + jiaodt + '\'' +
                ", fengmian='" + fengmian + '\'' +
                ", time='" + time + '\'' +
                ", moviesay='" + moviesay + '\'' +
                ", writer='" + writer + '\'' +
                ", slidepic='" + slidepic + '\'' +
                '}';
    }

    /**
     * slidepic's accessors come first even though the field is declared last; the order of
     * accessors has no effect on behaviour.
     */
    public String getSlidepic() {
        return slidepic;
    }

    public void setSlidepic(String slidepic) {
        this.slidepic = slidepic;
    }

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

    /**
     * Stores the argument unchanged, including null or empty text, as do all setters in this
     * class.
     */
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

    /**
     * newstime is returned exactly as set; no date parsing or formatting happens in this class.
     */
    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    /**
     * id, classid and keyid are separate strings; setting one never changes the others.
     */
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

    /**
     * table is stored as plain text like every other field; nothing here checks it against a list
     * of known values.
     */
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

    /**
     * page is text, so any numeric use, such as adding one, needs parsing and then a call to
     * setPage with the new string.
     */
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

    /**
     * plnum is returned raw; an empty string stays empty rather than becoming 0.
     */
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

    /**
     * huandt, jiaodt and fengmian are separate values; none is filled from another when left null.
     */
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

    /**
     * Returns writer as stored, or null if setWriter was never called; no fallback to username is
     * applied.
     */
    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }
}
