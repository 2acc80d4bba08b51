/*
 * Holds a service name, price and unit as three private strings, with accessors and a toString
 * that quotes each value. The price is text, so any arithmetic on it needs parsing first. Unlike
 * ReservationRecordBean, this class is not Serializable.
 */
package com.brarovan.dxsp.bean;

public class ServiceTypeBean {
    private String sevname;
    private String sevprice;
    private String sevunit;

    public String getSevname() {
        return sevname;
    }

    public void setSevname(String sevname) {
        this.sevname = sevname;
    }

    public String getSevprice() {
        return sevprice;
    }

    public void setSevprice(String sevprice) {
        this.sevprice = sevprice;
    }

    public String getSevunit() {
        return sevunit;
    }

    public void setSevunit(String sevunit) {
        this.sevunit = sevunit;
    }

    @Override
    public String toString() {
        return "ServiceTypeBean{" +
                "sevname='" + sevname + '\'' +
                ", sevprice='" + sevprice + '\'' +
                ", sevunit='" + sevunit + '\'' +
                '}';
    }
}
