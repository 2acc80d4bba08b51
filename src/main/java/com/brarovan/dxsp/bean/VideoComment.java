/*
 * Holds one comment's fields as strings. The commenter's name and picture, the text and the time
 * can be read back. plid, ding, plstep, id and classid have setters only, so they are stored but
 * cannot be read through this class.
 */
package com.brarovan.dxsp.bean;

/**
 * One comment on a video, as the comment list of the details screens parses it.
 */
public class VideoComment {
    private String plid;
    private String plusername;
    private String userpic;
    private String saytext;
    /**
     * pltime is kept as the text received; this class neither parses nor formats it.
     */
    private String pltime;
    private String ding;
    private String plstep;
    private String id;
    private String classid;

    public String getPlusername() {
        return plusername;
    }

    public void setPlusername(String plusername) {
        this.plusername = plusername;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getSaytext() {
        return saytext;
    }

    public void setSaytext(String saytext) {
        this.saytext = saytext;
    }

    public String getPltime() {
        return pltime;
    }

    public void setPltime(String pltime) {
        this.pltime = pltime;
    }

    public void setPlid(String plid) {
        this.plid = plid;
    }

    public void setDing(String ding) {
        this.ding = ding;
    }

    public void setPlstep(String plstep) {
        this.plstep = plstep;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }
}
