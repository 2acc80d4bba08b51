/*
 * Receives the progress events of one download. Each event writes the new state, and on loading
 * the progress, to the download database through DownloadManager, then passes the event to the
 * attached row if there is one. The row can be swapped while the download runs, and the stored
 * Cancelable is what stopDownload uses to end the request. onFinished removes this callback from
 * the manager's map of running tasks, so a later start makes a new request.
 */
package com.brarovan.dxsp.download;

import org.xutils.common.Callback;
import org.xutils.ex.DbException;

import java.io.File;

/**
 * Follows one running download: stores its state and progress and tells the row that shows it
 * (none when the download was started from a details screen).
 */
class DownloadCallback implements Callback.ProgressCallback<File> {

    private final DownloadInfo downloadInfo;
    private DownloadViewHolder viewHolder;
    private Callback.Cancelable cancelable;

    DownloadCallback(DownloadInfo downloadInfo, DownloadViewHolder viewHolder) {
        this.downloadInfo = downloadInfo;
        this.viewHolder = viewHolder;
    }

    void setViewHolder(DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * This sets the state in memory and then writes the whole record. A database error is only
     * printed, so the in-memory state can differ from the stored one.
     */
    private void store(DownloadState state) {
        downloadInfo.setState(state);
        try {
            DownloadManager.getInstance().updateDownloadInfo(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWaiting() {
        store(DownloadState.WAITING);
        if (viewHolder != null) viewHolder.onWaiting();
    }

    @Override
    public void onStarted() {
        store(DownloadState.STARTED);
        if (viewHolder != null) viewHolder.onStarted();
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Events with isDownloading false are ignored. Each download tick stores the progress: for
        // example, total 200 and current 50 gives progress 25.
        if (isDownloading) {
            downloadInfo.setLoaded(total, current);
            store(DownloadState.STARTED);
            if (viewHolder != null) viewHolder.onLoading(total, current);
        }
    }

    @Override
    public void onSuccess(File result) {
        // The file's actual length is used as both total and current, so progress ends at exactly
        // 100: a 4096-byte file gives setLoaded(4096, 4096) and progress 100.
        long length = result.length();
        downloadInfo.setLoaded(length, length);
        store(DownloadState.FINISHED);
        if (viewHolder != null) viewHolder.onSuccess(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        store(DownloadState.ERROR);
        if (viewHolder != null) viewHolder.onError(ex, isOnCallback);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        // A cancelled download is stored as STOPPED, the same state DownloadManager gives
        // unfinished tasks when it loads them.
        store(DownloadState.STOPPED);
        if (viewHolder != null) viewHolder.onCancelled(cex);
    }

    @Override
    public void onFinished() {
        // This is the only place a task leaves the manager's callback map.
        DownloadManager.getInstance().finished(downloadInfo);
    }
}
