/*
 * Lists the five states of an upload with the fixed integers stored in the database. Code
 * elsewhere compares these integers, treating values below FINISHED as unfinished and above
 * STARTED as stopped, so the numbering is part of the rules, not just storage.
 */
package com.brarovan.dxsp.upload;

@SuppressWarnings("ALL")
public enum UploadState {
    /**
     * 等待中
     */
    WAITING(0),
    /**
     * 上传中
     */
    STARTED(1),
    /**
     * 上传完成
     */
    FINISHED(2),
    /**
     * 上传停止
     */
    STOPPED(3),
    /**
     * 上传失败
     */
    ERROR(4);

    private final int value;

    UploadState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown stored value is read back as STOPPED rather than failing.
     */
    public static UploadState fromValue(int value) {
        switch (value) {
            case 0:
                return WAITING;
            case 1:
                return STARTED;
            case 2:
                return FINISHED;
            case 3:
                return STOPPED;
            case 4:
                return ERROR;
        }
        return STOPPED;
    }
}
