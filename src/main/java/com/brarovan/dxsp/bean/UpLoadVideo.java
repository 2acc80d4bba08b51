package com.brarovan.dxsp.bean;

/**
 * A video in UpLoadVideoListAdapter's upload list.
 */
public class UpLoadVideo {
    private String title;

    public String getTitle() {
        return title;
    }
}
