/*
 * Holds one reservation record as fifteen private strings, read and written only through getters
 * and setters, with a toString that lists all of them. The class is Serializable but declares no
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or retyping a
 * field therefore makes instances serialized under the old shape fail to deserialize with
 * InvalidClassException.
 */
package com.brarovan.dxsp.bean;

import java.io.Serializable;

public class ReservationRecordBean implements Serializable{
    private String id;
    private String teacherid;
    private String studentid;
    /**
     * strtime and startime below are two separate fields; neither setter changes the other, and
     * toString prints both.
     */
    private String strtime;
    private String state;
    private String teacherpic;
    private String userpic;
    private String teachername;
    private String username;
    private String date;
    /**
     * num and paystate are plain text, so any count or payment check must parse or compare them as
     * strings and handle null.
     */
    private String num;
    private String paystate;
    private String type;
    private String startime;

    public String getIspl() {
        return ispl;
    }

    public void setIspl(String ispl) {
        this.ispl = ispl;
    }

    /**
     * Declared after its own accessors, which Java allows; it is serialized like the other fields.
     */
    private String ispl;

    public String getStartime() {
        return startime;
    }

    public void setStartime(String startime) {
        this.startime = startime;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an empty string prints as '' and an unset field as
        // 'null'. For example, with only id set to "7", the output starts
        // ReservationRecordBean{id='7', teacherid='null'.
        return "ReservationRecordBean{" +
                "id='" + id + '\'' +
                ", teacherid='" + teacherid + '\'' +
                ", studentid='" + studentid + '\'' +
                ", strtime='" + strtime + '\'' +
                ", state='" + state + '\'' +
                ", teacherpic='" + teacherpic + '\'' +
                ", userpic='" + userpic + '\'' +
                ", teachername='" + teachername + '\'' +
                ", username='" + username + '\'' +
                ", date='" + date + '\'' +
                ", num='" + num + '\'' +
                ", paystate='" + paystate + '\'' +
                ", type='" + type + '\'' +
                ", startime='" + startime + '\'' +
                ", ispl='" + ispl + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public String getStrtime() {
        return strtime;
    }

    public void setStrtime(String strtime) {
        this.strtime = strtime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTeacherpic() {
        return teacherpic;
    }

    public void setTeacherpic(String teacherpic) {
        this.teacherpic = teacherpic;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPaystate() {
        return paystate;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
