/*
 * Receives the HTTP callbacks of one upload and turns each into a state change on its UploadInfo,
 * written to the database through UploadManager, then forwards it to the bound view holder. The
 * holder is held weakly and used only while it still shows this callback's UploadInfo, so a
 * recycled holder does not get another upload's progress. setUploadManager must be called before
 * the request starts, because every callback calls it. Holder switching and the three terminal
 * callbacks share one class-wide lock, so a switch cannot interleave with a finish, error or
 * cancel.
 */
package com.brarovan.dxsp.upload;

import android.util.Log;

import java.lang.ref.WeakReference;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

class UploadCallback implements Callback.Cancelable,Callback.CommonCallback<String>,Callback.ProgressCallback<String>{

    private Callback.Cancelable cancelable;
    private UploadInfo uploadInfo;
    private UploadManager uploadManager;
    /**
     * Set by cancel and cleared by onFinished; isStopped reads it.
     */
    private boolean cancelled = false;
    /**
     * A weak reference, so a holder that is no longer used can be garbage-collected while the
     * upload runs.
     */
    private WeakReference<UploadViewHolder> viewHolderRef;

    public UploadCallback(UploadViewHolder viewHolder) {
        switchViewHolder(viewHolder);
    }

    public boolean switchViewHolder(UploadViewHolder viewHolder) {
        boolean result = false;
        if (viewHolder != null) {
            synchronized (UploadCallback.class) {
                // A switch is accepted only when nothing is bound yet, or the current upload is
                // neither cancelled nor past STARTED; a FINISHED (2), STOPPED (3) or ERROR (4)
                // upload returns false, and UploadManager then cancels it and starts a new
                // request.
                if (this.uploadInfo == null || !this.isStopped()) {
                    UploadInfo uploadInfo = viewHolder.getUploadInfo();
                    this.uploadInfo = uploadInfo;
                    this.viewHolderRef = new WeakReference<UploadViewHolder>(viewHolder);
                    result = true;
                }
            }
        }
        return result;
    }

    public void setUploadManager(UploadManager downloadManager) {
        this.uploadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Returns the holder only if it still exists and its UploadInfo equals this callback's;
     * otherwise null, and the callback only updates the record.
     */
    private UploadViewHolder getActiveViewHolder() {
        UploadViewHolder viewHolder = null;
        if (viewHolderRef != null) {
            UploadViewHolder holder = viewHolderRef.get();
            if (holder != null) {
                UploadInfo uploadInfo = holder.getUploadInfo();
                if (this.uploadInfo != null && this.uploadInfo.equals(uploadInfo)){
                    viewHolder = holder;
                    Log.i("UploadViewHolder", "this.uploadInfo.equals(uploadInfo)");
                } else {
                    Log.i("UploadViewHolder", "!this.uploadInfo.equals(uploadInfo)");
                }
            }
        }
        return viewHolder;
    }

    @Override
    public void cancel() {
        cancelled = true;
        // cancelable is null until UploadManager hands over the value returned by post, so a
        // cancel before then only sets the flag.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onWaiting() {
        try {
            uploadInfo.setState(UploadState.WAITING);
            uploadManager.updateUploadInfo(uploadInfo);
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }

        UploadViewHolder holder = getActiveViewHolder();
        if (holder != null) {
            holder.onWaiting();
        }
    }

    @Override
    public void onStarted() {
        try {
            uploadInfo.setState(UploadState.STARTED);
            uploadManager.updateUploadInfo(uploadInfo);
            Log.i("TAG", "UploadCallback--->onStarted");
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
        UploadViewHolder holder = getActiveViewHolder();
        if (holder != null) {
            holder.onStarted();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Progress is a whole percent, multiplied before dividing so it is not truncated to 0
        // early: total 2000, current 500 gives 25; a total of 0 or less gives 0.
        int progress = total > 0 ? (int) ((current * 100) / total) : 0;
        Log.i("TAG", "UploadCallback if上--->"+progress+isUploading);
        {
            try {
                // Each progress tick writes state STARTED, the length and the percent back to the
                // database.
                uploadInfo.setState(UploadState.STARTED);
                uploadInfo.setFileLength(total);
                uploadInfo.setProgress(progress);
                Log.i("TAG", "UploadCallback--->"+progress);

                uploadManager.updateUploadInfo(uploadInfo);

            } catch (DbException ex) {
                LogUtil.e(ex.getMessage(), ex);
            }

            UploadViewHolder holder = getActiveViewHolder();
            if (holder != null) {
                Log.i("UploadViewHolder", "UploadViewHolder is not null");
                    holder.onLoading(total, current);
            }else {
                Log.i("UploadViewHolder", "UploadViewHolder is  null");
            }
        }
    }

    @Override
    public void onSuccess(String string) {
        Log.i("TAG", "UploadCallback--->onSuccess"+string.toString());

        synchronized (UploadCallback.class) {
            try {

                uploadInfo.setState(UploadState.FINISHED);
                uploadManager.updateUploadInfo(uploadInfo);
            } catch (DbException ex) {
                LogUtil.e(ex.getMessage(), ex);
            }

            UploadViewHolder holder = getActiveViewHolder();
            if (holder != null) {
                holder.onSuccess(string);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.i("TAG", "UploadCallbackonError--->"+ex);
        synchronized (UploadCallback.class) {
            try {
                uploadInfo.setState(UploadState.ERROR);
                uploadManager.updateUploadInfo(uploadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }

            UploadViewHolder holder = getActiveViewHolder();
            if (holder != null) {
                holder.onError(ex, isOnCallback);
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Log.i("TAG", "UploadCallback--->onCancelled"+cex.toString());
        synchronized (UploadCallback.class) {
            try {

                // STOPPED is the same state UploadManager gives unfinished uploads on startup.
                uploadInfo.setState(UploadState.STOPPED);
                uploadManager.updateUploadInfo(uploadInfo);
            } catch (DbException e) {
                LogUtil.e(e.getMessage(), e);
            }

            UploadViewHolder holder = getActiveViewHolder();
            if (holder != null) {
                holder.onCancelled(cex);
            }
        }
    }

    @Override
    public void onFinished() {
        // Clearing the flag means a later switchViewHolder is decided by the stored state alone.
        cancelled = false;
    }

    private boolean isStopped() {
        Log.i("TAG", "UploadCallback--->isStopped");
        UploadState state = uploadInfo.getState();
        // Relies on the numeric order of UploadState: any value above STARTED (1), that is
        // FINISHED, STOPPED or ERROR, counts as stopped.
        return this.isCancelled() || state.getValue() > UploadState.STARTED.getValue();
    }
}
