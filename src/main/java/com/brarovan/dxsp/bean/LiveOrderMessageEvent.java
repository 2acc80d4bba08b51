/*
 * Carries one message string, fixed by the constructor and read back through getMsg.
 */
package com.brarovan.dxsp.bean;

public class LiveOrderMessageEvent {
    private String mMsg;
    public LiveOrderMessageEvent(String msg) {
        this.mMsg = msg;
    }
    public String getMsg() {
        return mMsg;
    }
}
