/*
 * Base class for anything that displays an upload: it holds the UploadInfo being shown and
 * receives the upload's life-cycle events from UploadCallback. UploadCallback forwards events only
 * while getUploadInfo still equals the upload it is running, so update changes which upload a
 * holder receives events for.
 */
package com.brarovan.dxsp.upload;

import android.view.View;

import org.xutils.common.Callback;
import org.xutils.x;

public abstract class UploadViewHolder {
    protected UploadInfo uploadInfo;

    public UploadViewHolder(View itemView, UploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
        // Injects this holder's annotated view fields from itemView, which can be null, as
        // UploadToastHolder shows.
        x.view().inject(this, itemView);
    }

    public final UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    /**
     * Rebinding to a different UploadInfo makes the previous upload's callback stop forwarding
     * events to this holder.
     */
    public void update(UploadInfo uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

    public abstract void onWaiting();

    public abstract void onStarted();

    public abstract void onLoading(long total, long current);

    public abstract void onSuccess(String result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onCancelled(Callback.CancelledException cex);


}
