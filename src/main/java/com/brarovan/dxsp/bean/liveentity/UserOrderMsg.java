/*
 * Wraps the order list answer as a code, an info text and a list of UserOrderMsgInfo, all
 * read-only. result stays null unless it is filled in.
 */
package com.brarovan.dxsp.bean.liveentity;

import java.util.List;

/**
 * Answer of the user's live order list request.
 */
public class UserOrderMsg {
    private String code;
    private String infor;
    private List<UserOrderMsgInfo> result;

    public String getCode() {
        return code;
    }

    public String getInfor() {
        return infor;
    }

    public List<UserOrderMsgInfo> getResult() {
        return result;
    }
}
