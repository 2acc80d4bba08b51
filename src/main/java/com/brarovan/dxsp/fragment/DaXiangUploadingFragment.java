/*
 * Lists the upload tasks held by the UploadManager singleton and shows each row's progress from
 * the manager's callbacks. onActivityCreated checks the task count once and shows either an
 * empty-state layout or a list backed by the adapter. For any task not yet FINISHED, getView binds
 * an UploadItemViewHolder and hands the task back to addUpload with that holder as its listener.
 * String events from EventBus set the static ischecking flag, which shows or hides each row's
 * delete icon. When a task ends, refresh posts a step that removes it from the manager, and a
 * server reply whose code is not "1" saves a copy of the task to the local database as a failure
 * record.
 */
package com.brarovan.dxsp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.upload.UploadInfo;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.upload.UploadState;
import com.brarovan.dxsp.upload.UploadViewHolder;
import com.brarovan.dxsp.view.UploadVideoActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DaXiangUploadingFragment extends Fragment {
    private View view;
    /**
     * Static, so edit mode is shared by every instance of this fragment and outlives any one of
     * them; getView reads it on each bind to show or hide edit_video.
     */
    public static boolean ischecking = false;
    public static boolean all_ischecking = false;
    private DbManager db;
    private RelativeLayout uploading_nodata, down_nodata;
    private UploadVideoActivity activity;
    private ListView uploading_fragment_list;
    private UpLoadVideoAdapter uploadListAdapter;
    private UploadManager uploadManager;
    private boolean flaging = true;
    private DbManager.DaoConfig daoConfig;
    private DbManager dbing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_up_loading, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread keeps receiving
        // events while the fragment exists, even after its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (UploadVideoActivity) getActivity();
        uploading_fragment_list = (ListView) activity.findViewById(R.id.uploading_fragment_list);
        uploading_nodata = (RelativeLayout) activity.findViewById(R.id.uploading_nodata);
        uploadManager = UploadManager.getInstance();
        // The choice is made only here: with zero tasks the adapter is never created,
        // uploadListAdapter stays null, and later edit events cannot refresh a list.
        if (uploadManager.getUploadCount() < 1) {
            uploading_nodata.setVisibility(View.VISIBLE);
            uploading_fragment_list.setVisibility(View.GONE);
            Log.i("TAG", "走了无视图布局");
        } else {
            uploadListAdapter = new UpLoadVideoAdapter();
            uploading_fragment_list.setAdapter(uploadListAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under greenrobot EventBus's naming convention, each posted String arrives here on the main
     * thread. EDIT_VIDEO_ACTION turns edit mode on and EDIT_VIDEO_COMPLETE_ACTION turns it off.
     * notifyDataSetChanged rebinds the visible rows so that getView applies the new icon
     * visibility. Any other string is only logged.
     */
    public void onEventMainThread(String str) {
        if (str != null) {
            if (str.equals(AppConstant.EDIT_VIDEO_ACTION)) {
                ischecking = true;
                if (uploadListAdapter != null) {
                    uploadListAdapter.notifyDataSetChanged();
                }
            } else if (str.equals(AppConstant.EDIT_VIDEO_COMPLETE_ACTION)) {
                ischecking = false;
                if (uploadListAdapter != null) {
                    uploadListAdapter.notifyDataSetChanged();
                }
            }
            Log.i("TAG", "eventbas:" + ischecking);
        }
    }

    /**
     * Builds a new UploadInfo from the task's class id, title, url, appkey, user id, description,
     * picture and type, and saves it with a DbManager opened from DbManagerHolder's config. It
     * then posts INSERT_FAILURE_ACTION so listeners can reload. On DbException the trace is
     * printed and nothing is posted.
     */
    private void InsertUploadedFailureData(UploadInfo uploadItemViewHolder) {
        daoConfig = DbManagerHolder.getDaoConfig();
        db = x.getDb(daoConfig);
        try {
            UploadInfo info = new UploadInfo();
            info.setClassid(uploadItemViewHolder.getClassid());
            info.setVideo_title(uploadItemViewHolder.getVideo_title());
            info.setVideo_url(uploadItemViewHolder.getVideo_url());
            info.setAppkey(uploadItemViewHolder.getAppkey());
            info.setUserid(uploadItemViewHolder.getUserid());
            info.setDescribe(uploadItemViewHolder.getDescribe());
            info.setVideo_pic(uploadItemViewHolder.getVideo_pic());
            info.setVideo_type(uploadItemViewHolder.getVideo_type());
            info.isAutoRename();
            info.isAutoRename();
            db.save(info);
            EventBus.getDefault().post(AppConstant.INSERT_FAILURE_ACTION);
            Log.i("TAG", uploadItemViewHolder.toString());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds no list of its own: the count and each row come from uploadManager by position, so
     * deletions there show up only after notifyDataSetChanged.
     */
    private class UpLoadVideoAdapter extends BaseAdapter {
        /**
         * This initializer runs when onActivityCreated constructs the adapter, so the fragment is
         * attached and getContext returns its host.
         */
        private Context mContext = getContext();

        private final LayoutInflater mInflater;

        private UpLoadVideoAdapter() {
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return uploadManager == null ? 0 : uploadManager.getUploadCount();
        }

        @Override
        public Object getItem(int position) {
            return uploadManager.getUploadInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final UploadInfo uploadInfo = uploadManager.getUploadInfo(position);
            Log.i("UploadInfo", "uploadInfotitle=" + uploadInfo.getVideo_title());
            UploadItemViewHolder itemViewHolder = null;
            // A new row is refreshed by its holder's constructor. A recycled row is rebound
            // through update(), which also refreshes.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_upload_video, null);
                itemViewHolder = new UploadItemViewHolder(convertView, uploadInfo);
                itemViewHolder.edit_video = (ImageView) convertView.findViewById(R.id.edit_video);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (UploadItemViewHolder) convertView.getTag();
                itemViewHolder.update(uploadInfo);
            }
            if (ischecking) {
                itemViewHolder.edit_video.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.edit_video.setVisibility(View.GONE);
            }
            final UploadItemViewHolder finalHolder = itemViewHolder;
            // A new listener is set on every bind, so a recycled row deletes the task it currently
            // shows rather than the one it was first inflated for.
            itemViewHolder.edit_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeuplist(uploadInfo);

                }
            });

            UploadState state = uploadInfo.getState();
            // Each bind of a task whose state value is below FINISHED's calls addUpload again with
            // this row's holder. This is how progress callbacks reach a recycled row.
            if (state.getValue() < UploadState.FINISHED.getValue()) {
                try {
                    uploadManager.addUpload(uploadInfo.getVideo_title(),
                            uploadInfo.getVideo_url(),
                            uploadInfo.getAppkey(),
                            uploadInfo.getUserid(),
                            uploadInfo.getClassid(),
                            uploadInfo.getDescribe(),
                            uploadInfo.getVideo_pic(),
                            uploadInfo.getVideo_type(),
                            uploadInfo.isAutoResume(),
                            uploadInfo.isAutoRename(),
                            finalHolder);
                } catch (DbException e) {
                    // A database failure while re-adding only shows a long toast; the row is still
                    // returned and displayed.
                    Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                }
            }
            return convertView;
        }

    }

    /**
     * Deletes the task from the manager and rebinds the list so getCount shrinks. On DbException
     * the task stays queued and a toast is shown. Both the delete icon and refresh's posted step
     * call it.
     */
    private void removeuplist(UploadInfo uploadInfo) {
        try {
            uploadManager.deleteUpload(uploadInfo);
            uploadListAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            Toast.makeText(x.app(), "移除任务失败", Toast.LENGTH_LONG).show();
        }
    }

    public class UploadItemViewHolder extends UploadViewHolder {

        @ViewInject(R.id.upload_video_title)
        TextView upload_video_title;

        @ViewInject(R.id.current_progress_percent)
        TextView current_progress_percent;

        @ViewInject(R.id.total_progress_percent)
        TextView total_progress_percent;

        @ViewInject(R.id.upload_video_pic)
        ImageView upload_video_pic;

        @ViewInject(R.id.received_progress)
        ProgressBar progressBar;

        @ViewInject(R.id.edit_video)
        ImageView edit_video;

        public UploadItemViewHolder(View view, UploadInfo uploadInfo) {
            super(view, uploadInfo);
            refresh();
        }

        /**
         * 暂停或重新开始上传任务
         * */
        @Event(R.id.video_upload_toggle_btn)
        private void toggleEvent(View view) {
            // WAITING and STARTED tasks are paused with cancelUpload. ERROR and STOPPED tasks are
            // resumed by adding them again with this holder as listener. FINISHED is only logged.
            UploadState state = uploadInfo.getState();
            Log.i("TAG", "注解的点击事件响应");
            switch (state) {
                case WAITING:
                case STARTED:
                    uploadManager.cancelUpload(uploadInfo);
                    break;
                case ERROR:
                case STOPPED:
                    try {
                        uploadManager.addUpload(uploadInfo.getVideo_title(),
                                uploadInfo.getVideo_url(),
                                uploadInfo.getAppkey(),
                                uploadInfo.getUserid(),
                                uploadInfo.getClassid(),
                                uploadInfo.getDescribe(),
                                uploadInfo.getVideo_pic(),
                                uploadInfo.getVideo_type(),
                                uploadInfo.isAutoResume(),
                                uploadInfo.isAutoRename(),
                                UploadItemViewHolder.this);
                    } catch (DbException e) {
                        Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case FINISHED:
                    Log.i("TAG", "点击事件：=======>>>+FINISHED");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void update(UploadInfo uploadInfo) {
            super.update(uploadInfo);
            refresh();
        }

        @Override
        public void onWaiting() {
            Log.i("TAG", "上传打印：=======>>>+onWaiting");
            refresh();
        }

        @Override
        public void onStarted() {
            Log.i("TAG", "上传打印：=======>>>+onStarted");
            refresh();

        }

        @Override
        public void onLoading(long total, long current) {
            Log.i("TAG", "上传打印：=======>>>+onLoading" + total + "\n" + current);
            // Integer division truncates to whole mebibytes: for current = 3,500,000 and total =
            // 10,000,000 bytes this shows "3M/9M". The percent label is set in refresh from
            // uploadInfo, not from these arguments.
            current_progress_percent.setText(current / 1024 / 1024 + "M" + "/" + total / 1024 / 1024 + "M");
            refresh();
        }

        @Override
        public void onSuccess(String file) {

            Log.i("TAG", "上传打印：=======>>>+onSuccess" + file);
            // The reply is checked before refresh, so a failure record is saved before the posted
            // step removes a FINISHED task.
            getReturnData(file);

            refresh();
        }

        private void getReturnData(String response) {
            try {
                // The body must be a JSON object with "code" and "info" readable as strings;
                // otherwise JSONException is printed and no failure record is saved. Any code
                // other than "1" saves one, including an empty code: code "0" saves a record, code
                // "1" saves none.
                JSONObject handleResponsedata = new JSONObject(response.trim());
                String code = handleResponsedata.getString("code");
                // The value is discarded: a missing "info" key throws here, so the code check is
                // skipped.
                handleResponsedata.getString("info");
                if (code.equals("")) {
                    InsertUploadedFailureData(uploadInfo);
                } else if (!code.equals("1")) {
                    InsertUploadedFailureData(uploadInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Log.i("TAG", "上传打印：=======>>>+onSuccess" + ex.toString());
            // Only the labels change here; refresh's posted step then records and removes the task
            // if its state is ERROR.
            refresh();

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();

            Log.i("TAG", "上传打印：=======>>>+onCancelled");
        }

        /**
         * After the labels are updated, the row leaves the list once the task ends. ERROR first
         * records a failure row, and FINISHED is removed directly. Runs after every callback and
         * bind; the removal is posted to run after them, as the list must not change inside
         * getView. A task bound again before its first post ran is no longer queued for the later
         * posts, so it is recorded and removed once.
         */
        public void refresh() {
            upload_video_title.setText(uploadInfo.getVideo_title());
            total_progress_percent.setText(uploadInfo.getProgress() + "%");
            Log.i("TAG", "refresh进度方法：=======>>>+refresh" + uploadInfo.getProgress() + "%");
            progressBar.setProgress(uploadInfo.getProgress());
            // The placeholder and the error image are both isuploading, so a missing or failing
            // picture leaves that drawable in the row.
            Picasso.with(activity).load(uploadInfo.getVideo_pic()).placeholder(R.drawable.isuploading).error(R.drawable.isuploading)
                    .into(upload_video_pic);
            // The holder may be rebound to another task before the post runs.
            final UploadInfo info = uploadInfo;
            x.task().post(new Runnable() {
                @Override
                public void run() {
                    boolean queued = false;
                    for (int i = 0; i < uploadManager.getUploadCount(); i++) {
                        // Each index is compared with UploadInfo.equals, and |= keeps the result
                        // true once any index matches.
                        queued |= uploadManager.getUploadInfo(i).equals(info);
                    }
                    if (!queued) {
                        return;
                    }
                    UploadState state = info.getState();
                    // Any other state, such as WAITING, STARTED or STOPPED, leaves the task queued
                    // and the row in place.
                    switch (state) {
                        case ERROR:
                            InsertUploadedFailureData(info);
                            removeuplist(info);
                            break;
                        case FINISHED:
                            Log.i("TAG", "refresh打印：=======>>>+FINISHED");
                            removeuplist(info);
                            break;
                    }
                }
            });
        }
    }
}
