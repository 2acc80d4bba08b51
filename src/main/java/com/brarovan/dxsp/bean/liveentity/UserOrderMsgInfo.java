/*
 * Describes one order as fourteen read-only strings, from the order number, name, amount and time
 * to several flag-like values. There are no setters, so the fields are filled by direct field
 * access, and any field not filled stays null.
 */
package com.brarovan.dxsp.bean.liveentity;

/**
 * One live course order of the user.
 */
public class UserOrderMsgInfo {
    private String id;
    private String ordernum;
    private String ordername;
    /**
     * The field is spelled ordemoney, so its getter is getOrdemoney, and renaming the field would
     * change the name callers use.
     */
    private String ordemoney;
    private String ordertime;
    private String titlepic;
    private String free;
    private String newfree;
    private String order;
    /**
     * is, ispay and status are separate strings, and this class neither relates them nor checks
     * their values.
     */
    private String is;
    private String ispay;
    private String status;
    private String teachid;
    private String chatid;

    public String getId() {
        return id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOrdername() {
        return ordername;
    }

    public String getOrdemoney() {
        return ordemoney;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getFree() {
        return free;
    }

    public String getNewfree() {
        return newfree;
    }

    public String getOrder() {
        return order;
    }

    public String getIs() {
        return is;
    }

    public String getIspay() {
        return ispay;
    }

    public String getStatus() {
        return status;
    }

    public String getTeachid() {
        return teachid;
    }

    public String getChatid() {
        return chatid;
    }
}
