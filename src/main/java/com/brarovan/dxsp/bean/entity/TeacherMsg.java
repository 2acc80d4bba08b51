package com.brarovan.dxsp.bean.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's page as the server answers it (parsed with Gson from the whole answer, so errcode and
 * errmsg sit beside the teacher's fields). Passed on to the booking screens as the MODEL_KEY extra.
 */
public class TeacherMsg implements Serializable {
    private int errcode;
    private String errmsg;
    private String teacherid;
    private String teachername;
    private String teacherpic;
    private String colleges;
    private String smalltext;
    private String content;
    /** Service hours, shown as text. */
    private String date;
    /** Average star score, as text ("4.5"). */
    private String star;
    private List<TeacherServerTypeInfo> svrprice;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public String getTeachername() {
        return teachername;
    }

    public String getTeacherpic() {
        return teacherpic;
    }

    public String getColleges() {
        return colleges;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getStar() {
        return star;
    }

    public List<TeacherServerTypeInfo> getSvrprice() {
        return svrprice;
    }
}
