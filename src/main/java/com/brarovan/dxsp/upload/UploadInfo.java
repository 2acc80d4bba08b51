/*
 * Plain data holder whose annotated fields the xUtils database layer maps one to one onto columns
 * of the "upload" table, so each column annotation name is the stored column name and changing it
 * changes where the value is saved or read. The methods only get and set fields, and identity
 * rests on id alone through the matching equals and hashCode, so instances can serve as keys in
 * sets and maps while their other fields change.
 */
package com.brarovan.dxsp.upload;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One upload task (a video or sound file with its title, description, cover and channel), kept in
 * an xUtils table; two instances are the same task when their ids match.
 */
@Table(name = "upload")
public class UploadInfo {

    /**
     * Row key for the table. There is no setter, and a fresh instance holds 0, so two tasks that
     * have not received an id yet compare equal.
     */
    @Column(name = "id", isId = true)
    private long id;
    /**
     * A new task starts as STOPPED until a caller sets another state.
     */
    @Column(name = "state")
    private UploadState state = UploadState.STOPPED;
    @Column(name = "appkey")
    private String appkey;
    @Column(name = "file")
    private String file;
    @Column(name = "userid")
    private String userid;
    @Column(name = "classid")
    private String classid;
    @Column(name = "video_url")
    private String video_url;
    @Column(name = "describe")
    private String describe;
    @Column(name = "video_pic")
    private String video_pic;
    @Column(name = "video_type")
    private String video_type;
    @Column(name = "video_title")
    private String video_title;
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public long getId() {
        return id;
    }

    public UploadState getState() {
        return state;
    }

    public void setState(UploadState state) {
        this.state = state;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getVideo_pic() {
        return video_pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so a task edited in memory still matches an earlier copy of the
        // same row even when every other column differs.
        return o instanceof UploadInfo && ((UploadInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high half into its low half, the same mix
        // Long.hashCode uses, so equal ids give equal hashes; for example id 4294967297 (2^32 + 1)
        // becomes 4294967296, whose low 32 bits are 0.
        return (int) (id ^ (id >>> 32));
    }
}
