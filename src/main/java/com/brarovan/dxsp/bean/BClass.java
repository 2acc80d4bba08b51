/*
 * Carries three String values, bclassid, tbname and bclassname, each null until set, with no
 * checks in the setters.
 */
package com.brarovan.dxsp.bean;

public class BClass {
    private String bclassid;
    private String tbname;
    private String bclassname;


    public String getBclassid() {
        return bclassid;
    }

    public void setBclassid(String bclassid) {
        this.bclassid = bclassid;
    }

    public String getBclassname() {
        return bclassname;
    }

    public void setBclassname(String bclassname) {
        this.bclassname = bclassname;
    }

    public String getTbname() {
        return tbname;
    }

    public void setTbname(String tbname) {
        this.tbname = tbname;
    }

    /**
     * Prints bclassname before tbname, which differs from the declaration order, so log output
     * does not follow field order.
     */
    @Override
    public String toString() {
        return "BClass{" +
                "bclassid='" + bclassid + '\'' +
                ", bclassname='" + bclassname + '\'' +
                ", tbname='" + tbname + '\'' +
                '}';
    }
}
