/*
 * Holds one download record. The state is stored as its int value in the state column and turned
 * back into a DownloadState when read, while progress is a whole percentage computed from byte
 * counts.
 */
package com.brarovan.dxsp.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One download task, kept in the "download" table so that unfinished downloads outlive the app.
 */
@Table(name = "download")
public class DownloadInfo {

    /**
     * This is the row key, which DownloadManager binds through saveBindingId when the record is
     * first saved. DownloadManager also uses it as the key of its running-callback map.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * A new record starts as STOPPED until the manager sets another state.
     */
    @Column(name = "state")
    private int stateValue = DownloadState.STOPPED.value();
    @Column(name = "url")
    private String url;
    @Column(name = "label")
    private String label;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "icon")
    private String icon;
    @Column(name = "progress")
    private int progress;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;

    public int getId() {
        return id;
    }

    public DownloadState getState() {
        return DownloadState.valueOf(stateValue);
    }

    void setState(DownloadState state) {
        this.stateValue = state.value();
    }

    public String getUrl() {
        return url;
    }

    public String getLabel() {
        return label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public String getIcon() {
        return icon;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    /**
     * Package-private, so only download code can fill these fields. They have no individual
     * setters.
     */
    void set(String url, String label, String fileSavePath, String icon, boolean autoResume, boolean autoRename) {
        this.url = url;
        this.label = label;
        this.fileSavePath = fileSavePath;
        this.icon = icon;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
    }

    void setLoaded(long total, long current) {
        fileLength = total;
        // Progress is an integer percent rounded down: current 1999 of total 2000 gives 99. A
        // total of 0 or less gives 0 instead of dividing by zero, and current * 100 is computed in
        // long before the division.
        progress = total > 0 ? (int) (current * 100 / total) : 0;
    }
}
