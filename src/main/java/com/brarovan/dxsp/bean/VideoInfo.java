package com.brarovan.dxsp.bean;

/**
 * A video file on the device, as the local video list shows it: path, display name and size in
 * bytes.
 */
public class VideoInfo {
    private String path;
    private String displayName;
    private long size;

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }
}
