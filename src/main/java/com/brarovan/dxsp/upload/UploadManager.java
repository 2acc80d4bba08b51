/*
 * Keeps one process-wide registry of video uploads, backed by an "upload" database table of
 * UploadInfo rows and an in-memory list in display order. addUpload reuses the stored row whose
 * fields all match, or creates one, then either rebinds a still-running upload to a new view
 * holder or posts a new multipart request whose UploadCallback writes state and progress back
 * through updateUploadInfo. Callbacks are kept per UploadInfo so uploads can be cancelled, and
 * uploads left unfinished when the instance is built are shown as STOPPED.
 */
package com.brarovan.dxsp.upload;

import com.brarovan.dxsp.costant.ConstantUrl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.common.util.LogUtil;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public final class UploadManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UploadManager instance;

    static {
        // Runs before any instance exists, so the UploadState column is stored as an integer from
        // the first database access.
        ColumnConverterFactory.registerColumnConverter(UploadState.class, new UploadStateConverter());
    }

    private final DbManager db;
    /**
     * Every upload request is run on this shared two-thread priority pool.
     */
    private final Executor executor = new PriorityExecutor(2, true);

    private final List<UploadInfo> uploadList = new ArrayList<UploadInfo>();
    /**
     * Keyed by UploadInfo, so lookups depend on UploadInfo's equality; entries are replaced by
     * later adds and never removed.
     */
    private final ConcurrentHashMap<UploadInfo, UploadCallback> callbackMap = new ConcurrentHashMap<UploadInfo, UploadCallback>(5);

    private UploadManager() {
        //数据库实例化
        db = x.getDb(new DbManager.DaoConfig()
                .setDbName("upload")
                .setDbVersion(1));

        try {
            //查询所有上传信息
            List<UploadInfo> uploadList = db.selector(UploadInfo.class).findAll();
            if (uploadList != null) {
                //把还没有上传完成的，状态设为STOPPED
                for (UploadInfo info : uploadList) {
                    // WAITING (0) and STARTED (1) fall below FINISHED (2); only the in-memory
                    // copies change, the database rows are not updated here.
                    if (info.getState().getValue() < UploadState.FINISHED.getValue()) {
                        info.setState(UploadState.STOPPED);
                    }
                    // Every stored row is listed, including finished and failed ones, in the order
                    // the query returns them.
                    this.uploadList.add(info);
                }
            }
        } catch (DbException ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager();
                }
            }
        }
        return instance;
    }


    public void updateUploadInfo(UploadInfo uploadInfo) throws DbException {
        db.update(uploadInfo);
    }

    public int getUploadCount() {
        return uploadList.size();
    }

    /**
     * Indexes the in-memory list; an index outside 0 to getUploadCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public UploadInfo getUploadInfo(int index) {
        return uploadList.get(index);
    }

    /**
     * @param title        视频标题
     * @param urlFile           视频的本地路徑
     * @param appkey      上传使用的appkey
     * @param userid      用的的id
     * @param classid   分类id
     * @param describe   视频資訊
     * @param videoPic  上传视频的图片地址图片地址
     * @param videoType     视频标签
     * @param autoResume    是否自动断点续传
     * @param autoRename    是否自动重命名
     * @param viewHolder 与本次上传绑定的ViewHolder
     */
    public synchronized void addUpload(
            String title,
            String urlFile,
            String appkey,

            String userid,
            String classid,
            String describe,
            String videoPic,
            String videoType,

            boolean autoResume,
            boolean autoRename,
            UploadViewHolder viewHolder) throws DbException {

        // A record is reused only if all eight fields match; changing any one, such as the title,
        // creates a new row.
        UploadInfo uploadInfo = db.selector(UploadInfo.class)
                .where("appkey", "=", appkey)
                .and("file", "=", urlFile)
                .and("userid", "=", userid)
                .and("classid", "=", classid)
                .and("video_pic", "=", videoPic)
                .and("describe", "=", describe)
                .and("video_title", "=", title)
                .and("video_type", "=", videoType)
                .findFirst();

        // If a callback is still registered for this record, the new holder is offered to it:
        // acceptance means the upload is still waiting or running and no second request is sent,
        // refusal cancels the old request before a fresh one.
        if (uploadInfo != null) {
            UploadCallback callback = callbackMap.get(uploadInfo);
            if (callback != null) {
                if (viewHolder == null) {
                    viewHolder = new UploadToastHolder(null, uploadInfo);
                }
                if (callback.switchViewHolder(viewHolder)) {
                    return; //do nothing.
                } else {
                    callback.cancel();
                }
            }
        }

        if (uploadInfo == null) {
            uploadInfo = new UploadInfo();
            uploadInfo.setAppkey(appkey);
            uploadInfo.setFile(urlFile);
            uploadInfo.setUserid(userid);
            uploadInfo.setClassid(classid);
            // The video URL is stored as "" when urlFile is null, but new File below throws on
            // null, so urlFile must be non-null.
            uploadInfo.setVideo_url(urlFile != null ? urlFile : "");
            uploadInfo.setDescribe(describe);

            uploadInfo.setVideo_pic(videoPic);
            uploadInfo.setVideo_type(videoType);
            uploadInfo.setVideo_title(title);

            uploadInfo.setAutoRename(autoRename);
            uploadInfo.setAutoResume(autoResume);
            // save uploadInfo to database
            db.saveBindingId(uploadInfo);
        }
        // Without a holder, a toast holder reports only success and failure.
        if (viewHolder == null) {
            viewHolder = new UploadToastHolder(null, uploadInfo);
        } else {
            viewHolder.update(uploadInfo);
        }


        UploadCallback callback = new UploadCallback(viewHolder);

        callback.setUploadManager(this);
        callback.switchViewHolder(viewHolder);

// start upload task
        RequestParams params = new RequestParams(ConstantUrl.method_UpLoadVideo);

        params.addParameter("appkey", appkey);
        params.addBodyParameter("file", new File(urlFile));
        params.addParameter("title",title);
        params.addParameter("userid",userid);
        params.addParameter("titlepic",videoPic);
        params.addParameter("classid",classid);
        params.setAutoResume(uploadInfo.isAutoResume());
        //自动命名文件
        params.setAutoRename(uploadInfo.isAutoRename());
        params.setExecutor(this.executor);
        params.setCancelFast(true);
        // The returned Cancelable is handed to the callback so cancelUpload reaches the running
        // HTTP task, not just the flag.
        Callback.Cancelable cancelable = x.http().post(params, callback);
        callback.setCancelable(cancelable);

        callbackMap.put(uploadInfo, callback);

        // Removing and re-inserting at the same index keeps the upload's position, for example
        // staying at index 3, while the list now holds this instance.
        if (this.uploadList.contains(uploadInfo)) {
            int index = this.uploadList.indexOf(uploadInfo);
            this.uploadList.remove(uploadInfo);
            this.uploadList.add(index, uploadInfo);
        } else {
            this.uploadList.add(uploadInfo);
        }
    }

    /**
     * Cancelling goes through the UploadCallback, which sets its flag and cancels the HTTP task;
     * an upload never started here does nothing.
     */
    public void cancelUpload(UploadInfo uploadInfo) {
        Callback.Cancelable cancelable = callbackMap.get(uploadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * The row is deleted first, then the request is cancelled and the entry dropped from the list;
     * the map entry stays.
     */
    public void deleteUpload(UploadInfo uploadInfo) throws DbException {
        db.delete(uploadInfo);
        cancelUpload(uploadInfo);
        this.uploadList.remove(uploadInfo);
    }



}
