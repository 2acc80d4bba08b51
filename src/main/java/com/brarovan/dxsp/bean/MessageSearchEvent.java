/*
 * Holds one message string given to the constructor and returned unchanged by getMsg.
 */
package com.brarovan.dxsp.bean;

public class MessageSearchEvent {
    private String mMsg;
    public MessageSearchEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
