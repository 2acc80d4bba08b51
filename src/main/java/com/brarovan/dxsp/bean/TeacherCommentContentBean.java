/*
 * Holds one review's fields as strings. The getters expose only what a review row shows (time,
 * content, username, userpic). teacherid, studentid, ip, state and teachername can only be set.
 */
package com.brarovan.dxsp.bean;

/**
 * One review on a teacher's page, as the teacher comment answer lists it. time is in epoch
 * seconds.
 */
public class TeacherCommentContentBean {
    private String teacherid;
    /**
     * A row must parse this text and multiply it by 1000 before passing it to java.util.Date,
     * which counts milliseconds; "60" becomes 60000.
     */
    private String time;
    private String studentid;
    private String ip;
    private String content;
    private String state;
    private String username;
    private String userpic;
    private String teachername;

    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }
}
