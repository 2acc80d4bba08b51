/*
 * Holds one video entry with its download state: text fields for name, links and sizes, int fields
 * for id, dl_index and progress, and the boolean flags onpause and video_edit. Nothing links these
 * fields, so progress is never recomputed from dlSize and fileSize, and whoever changes one must
 * update the others. toString prints ints and booleans bare and strings in single quotes.
 */
package com.brarovan.dxsp.bean;

public class Videos {
    String fileSize;
    String dlSize;

    public String getIsmember() {
        return ismember;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    String ismember;

    @Override
    public String toString() {
        return "Videos{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", classid='" + classid + '\'' +
                ", download_url='" + download_url + '\'' +
                ", image_cover='" + image_cover + '\'' +
                ", dl_index=" + dl_index +
                ", savePath='" + savePath + '\'' +
                ", onpause=" + onpause +
                ", video_edit=" + video_edit +
                ", progress=" + progress +
                ", fileSize='" + fileSize + '\'' +
                ", dlSize='" + dlSize + '\'' +
                ", ismember='" + ismember + '\'' +
                '}';
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDlSize() {
        return dlSize;
    }

    public void setDlSize(String dlSize) {
        this.dlSize = dlSize;
    }

    /**
     * Boolean getters use the is prefix, so bean introspection sees the properties video_edit and
     * onpause.
     */
    public boolean isVideo_edit() {
        return video_edit;
    }

    public void setVideo_edit(boolean video_edit) {
        this.video_edit = video_edit;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getImage_cover() {
        return image_cover;
    }

    public void setImage_cover(String image_cover) {
        this.image_cover = image_cover;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    String name;
    String classid;
    String image_cover;
    /**
     * Primitive fields default to 0 and false, so a fresh instance reads as not paused, not in
     * edit mode, with progress 0 and id 0; an unset id cannot be told apart from a real id of 0.
     */
    int progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    int id;
    String download_url;
    int dl_index;
    public int getDl_index() {
        return dl_index;
    }

    public void setDl_index(int dl_index) {
        this.dl_index = dl_index;
    }

    /**
     * savePath and download_url are independent strings; nothing checks that a path or link is
     * present before use.
     */
    String savePath;
    boolean onpause;

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean isOnpause() {
        return onpause;
    }

    public void setOnpause(boolean onpause) {
        this.onpause = onpause;
    }

    boolean video_edit;
}
