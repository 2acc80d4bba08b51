package com.brarovan.dxsp.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A finished download, saved in complete_download.db; the details screens match its label with the
 * video title to tell whether a video is downloaded.
 */
@Table(name = "downloaded")
public class DownloadedInfo {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "icon")
    private String icon;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
