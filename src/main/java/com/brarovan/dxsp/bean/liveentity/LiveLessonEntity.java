package com.brarovan.dxsp.bean.liveentity;

/**
 * One lesson of a live course; is "1" marks a lesson that is or was live.
 */
public class LiveLessonEntity {
    private String name;
    private String content;
    private String is;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getIs() {
        return is;
    }
}
