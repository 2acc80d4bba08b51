/*
 * Pairs an id and a classname with a boolean ischeck flag, all printable through toString.
 */
package com.brarovan.dxsp.bean;

public class Channelbean {

    private String id;
    private String classname;
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Channelbean{" +
                "id='" + id + '\'' +
                ", classname='" + classname + '\'' +
                ", ischeck=" + ischeck +
                '}';
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    /**
     * This boolean getter is named ischeck rather than getIscheck. The flag is false until
     * setIscheck(true) is called, because Java defaults boolean fields to false.
     */
    public boolean ischeck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
