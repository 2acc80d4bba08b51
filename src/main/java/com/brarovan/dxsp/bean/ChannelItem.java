/*
 * Both fields are set once in the constructor and never change; ChannelManage turns them into the
 * id and name columns of a channel row.
 */
package com.brarovan.dxsp.bean;

import java.io.Serializable;

/**
 * 频道项：频道管理里的一个频道。顺序与所属（用户/其它）由 ChannelManage 保存。
 */
public class ChannelItem implements Serializable {
    private int id;
    private String name;

    public ChannelItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
