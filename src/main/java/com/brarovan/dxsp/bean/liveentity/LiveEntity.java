/*
 * Holds one live course's data as plain strings behind getters and setters, with no checks or
 * conversion, so an empty, null or malformed value reaches whoever reads it unchanged.
 */
package com.brarovan.dxsp.bean.liveentity;

/**
 * One live course row of the paid or free course list.
 */
public class LiveEntity {
    /**
     * All fourteen fields are strings, and none has an initial value. Numeric-looking values such
     * as num, price and live_num stay text, so a caller compares or parses them itself.
     */
    private String id;
    private String title;
    private String titleurl;
    private String titlepic;
    private String live;
    private String free;
    private String status;
    private String ispay;
    private String num;
    private String price;
    private String teachid;
    private String time;
    /**
     * The underscore is part of the name, so the accessors are getLive_num and setLive_num.
     */
    private String live_num;
    private String chatid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * The price stays a string, so any arithmetic or formatting must parse it first and handle
     * null or an empty value.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTeachid() {
        return teachid;
    }

    public void setTeachid(String teachid) {
        this.teachid = teachid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLive_num() {
        return live_num;
    }

    public void setLive_num(String live_num) {
        this.live_num = live_num;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }
}
