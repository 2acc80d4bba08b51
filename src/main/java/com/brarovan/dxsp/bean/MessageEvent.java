/*
 * Holds a single message string set at construction; with no setter, it cannot change afterwards.
 */
package com.brarovan.dxsp.bean;

public class MessageEvent {
    private String mMsg;
    public MessageEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
