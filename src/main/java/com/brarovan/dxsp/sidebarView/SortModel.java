/*
 * Holds one entry of an indexed list: the shown name, its sort letter, and video fields such as
 * id, category, title, link and picture, plus two pinyin strings. It is a plain bean with getters
 * and setters; PinyinComparator orders entries by sortLetters and logs them through toString.
 */
package com.brarovan.dxsp.sidebarView;

public class SortModel {
    private String name;   //显示的数据
    /**
     * Read by PinyinComparator on every comparison, which calls equals on it, so it must be
     * non-null before sorting; "@" and "#" are the two special values that sort first and last.
     */
    private String sortLetters;  //显示数据拼音的首字母
    private String id;
    private String classid;
    /**
     * Has a setter but no getter here; only toString reads it.
     */
    private String title;
    private String titleUrl;
    private String titlePic;
    /**
     * Neither pinyin field is read by anything in this class, and toString leaves both out.
     */
    private String pinyinSort;
    private String pinyinFull;

    public String getPinyinSort() {
        return pinyinSort;
    }

    public void setPinyinSort(String pinyinSort) {
        this.pinyinSort = pinyinSort;
    }

    public String getPinyinFull() {
        return pinyinFull;
    }

    public void setPinyinFull(String pinyinFull) {
        this.pinyinFull = pinyinFull;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }
    @Override
    public String toString() {
        // The prefix reads ContactSortModel, and the output covers name, sortLetters, id, classid,
        // title, titleUrl and titlePic.
        return "ContactSortModel{"
                +"name='" + name + '\''
                +", sortLetters='" + sortLetters + '\''
                +", id='" + id + '\''
                +", classid='" + classid+ '\''
                +", title='" + title + '\''
                +", titleurl='" + titleUrl + '\''
                +", titlepic='" + titlePic + '\''
                + '}';
    }
}
