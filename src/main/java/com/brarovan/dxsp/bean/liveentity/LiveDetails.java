package com.brarovan.dxsp.bean.liveentity;

/**
 * Answer of the live stream details request: code, infor and the course.
 */
public class LiveDetails {
    private String code;
    private String infor;
    private LiveDetailsEntity result;

    public String getCode() {
        return code;
    }

    public String getInfor() {
        return infor;
    }

    public LiveDetailsEntity getResult() {
        return result;
    }
}
