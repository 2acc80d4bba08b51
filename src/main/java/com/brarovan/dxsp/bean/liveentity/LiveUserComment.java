/*
 * Carries one comment's text, time, author name and author picture as read-only strings. There are
 * no setters, so values can only come from something that sets the private fields directly.
 */
package com.brarovan.dxsp.bean.liveentity;

/**
 * One user comment on a live course.
 */
public class LiveUserComment {
    private String content;
    private String time;
    private String username;
    private String userpic;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public String getUserpic() {
        return userpic;
    }
}
