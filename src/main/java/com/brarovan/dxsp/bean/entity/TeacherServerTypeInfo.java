package com.brarovan.dxsp.bean.entity;

import java.io.Serializable;

/**
 * One service a teacher offers, as the teacher answer's "svrprice" array lists them: entry 0 is
 * the voice service, entry 1 the video service. sevprice is the price in coins per minute.
 * Serializable because it travels inside TeacherMsg in intent extras.
 */
public class TeacherServerTypeInfo implements Serializable {
    private String sevprice;

    public String getSevprice() {
        return sevprice;
    }
}
