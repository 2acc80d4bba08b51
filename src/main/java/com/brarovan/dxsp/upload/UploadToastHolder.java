/*
 * A view holder with no real view that reports an upload's outcome only as toasts: one on success,
 * one on failure. Waiting, start, progress and cancel are ignored. UploadManager uses it whenever
 * addUpload gets no holder.
 */
package com.brarovan.dxsp.upload;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.xutils.common.Callback;
import org.xutils.x;

public class UploadToastHolder extends UploadViewHolder {

    /**
     * itemView may be null; UploadManager always passes null here.
     */
    public UploadToastHolder(View itemView, UploadInfo uploadInfo) {
        super(itemView, uploadInfo);
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current) {

    }

    @Override
    public void onSuccess(String result) {
        // The application context from x.app() lets the toast show without any Activity being
        // open.
        Toast.makeText(x.app(), "上传完成", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Toast.makeText(x.app(), "上传失败", Toast.LENGTH_LONG).show();
        Log.i("TAG", "HOLDER"+ex.toString());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }
}
