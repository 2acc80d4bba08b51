/*
 * Wraps a comment list answer as a code, an info text and a list of LiveUserComment, all
 * read-only. result stays null unless it is filled in.
 */
package com.brarovan.dxsp.bean.liveentity;

import java.util.List;

/**
 * Answer of the all-comments request.
 */
public class LiveUserCommentEntity {
    private String code;
    private String infor;
    private List<LiveUserComment> result;

    public String getCode() {
        return code;
    }

    public String getInfor() {
        return infor;
    }

    public List<LiveUserComment> getResult() {
        return result;
    }
}
