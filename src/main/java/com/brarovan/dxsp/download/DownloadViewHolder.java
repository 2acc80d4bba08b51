package com.brarovan.dxsp.download;

import android.content.Context;
import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

import java.io.File;

/**
 * The row of a download task: DownloadManager reports the task's progress to it. Its subclass's
 * xUtils view annotations are bound to the row view here.
 */
public abstract class DownloadViewHolder {

    protected DownloadInfo downloadInfo;
    private final View view;

    public DownloadViewHolder(View view, DownloadInfo downloadInfo) {
        this.view = view;
        this.downloadInfo = downloadInfo;
        x.view().inject(this, view);
    }

    public Context getContext() {
        return view.getContext();
    }

    public void update(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);
}
