/*
 * Shows the downloads still in progress and lets the user select and delete them. The adapter
 * reads tasks from the DownloadManager singleton, and each row's view holder is passed to
 * startDownload as that task's callback; every progress callback redraws the row. When a row sees
 * its task FINISHED, it copies the task into the completed-download database and removes it from
 * the manager. Selection mode runs over EventBus: the strings "ischeck" and "noischeck" switch it
 * on and off, and the adapter posts its selection map back for the fragment to keep for delete.
 * The static flags ischecking and all_ischecking are shared by the fragment and the adapter, and
 * onActivityCreated must run before any row is bound, because rows use downloadManager,
 * downloadListAdapter and daoConfig.
 */
package com.brarovan.dxsp.fragment;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.download.DownloadInfo;
import com.brarovan.dxsp.download.DownloadManager;
import com.brarovan.dxsp.download.DownloadState;
import com.brarovan.dxsp.download.DownloadViewHolder;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.DownLoadingActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DaXiangDownloadingFragment extends Fragment implements View.OnClickListener {
    private DownloadManager downloadManager;
    private ListView downloadList;
    private DbManager.DaoConfig daoConfig;
    private DbManager db;
    private DbManager dbing;
    private RelativeLayout down_nodata;
    /**
     * True while row checkboxes are shown; every getView reads it to set checkbox visibility, and
     * as a static it is kept across fragment instances.
     */
    public static boolean ischecking = false;
    /**
     * Select-all mode; while true, each bound row puts every task id into the adapter's selection
     * map.
     */
    public static boolean all_ischecking = false;
    private Button downloading_select_all,downloading_delete;
    private LinearLayout downloading_bottoms;
    /**
     * True when the next press of the select-all button selects everything; each press flips it.
     */
    private boolean flaging = true;
    private DownLoadingActivity activity;
    private List<DownloadInfo> downing_info_list;
    /**
     * Last selection map received over EventBus, which is the adapter's own map object; it stays
     * null until the adapter first posts, and delete does nothing while it is null.
     */
    private HashMap<Integer, Integer> downingintention = null;
    private RelativeLayout downing_nodata;
    private DownloadListAdapter downloadListAdapter;
    /**
     * Task ids collected from the selection map when delete is pressed; an id already present is
     * not added twice.
     */
    private List<Integer> downingid = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_down_loading, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so both onEventMainThread handlers receive posts
        // for as long as the fragment is created.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be a DownLoadingActivity, and the views below are found
        // through the activity, so they must be in its hierarchy by now.
        activity = (DownLoadingActivity) getActivity();
        downloadList = (ListView) activity.findViewById(R.id.downing_fragment_list);
        downing_nodata = (RelativeLayout) activity.findViewById(R.id.downing_nodata);
        downloading_bottoms = (LinearLayout) activity.findViewById(R.id.downloading_bottoms);
        downloading_select_all = (Button) activity.findViewById(R.id.downloading_select_all);
        downloading_delete = (Button) activity.findViewById(R.id.downloading_delete);
        downloading_select_all.setOnClickListener(this);
        downloading_delete.setOnClickListener(this);
        downloadManager = DownloadManager.getInstance();
        downloadListAdapter = new DownloadListAdapter();
        // Runs on every notifyDataSetChanged, swapping list and empty layout by the manager's
        // count; when the last task finishes or is deleted the count drops to 0 and the no-data
        // layout shows.
        downloadListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                boolean empty = downloadManager.getDownloadListCount() < 1;
                downing_nodata.setVisibility(empty ? View.VISIBLE : View.GONE);
                downloadList.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        });
        downloadList.setAdapter(downloadListAdapter);
        // The empty-state layout is first decided here, from the count at creation, and again on each data change.
        if (downloadManager.getDownloadListCount() < 1) {
            downing_nodata.setVisibility(View.VISIBLE);
            downloadList.setVisibility(View.GONE);
            Log.i("TAG", "走了无视图布局");
        }
        // Only builds the config; the database itself is opened later, in insertDownloadedData,
        // when a row first finishes.
        initDatabase();
    }

    //初始化已下载的数据库
    private void initDatabase() {
        // The open listener turns on write-ahead logging each time the database is opened, and the
        // upgrade listener is empty.
        daoConfig = new DbManager.DaoConfig().setDbName("complete_download.db").setDbVersion(1).setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                db.getDatabase().enableWriteAheadLogging();
            }
        }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
//            当下载全选或者全部反选时，绑定的控件触发点击事件执行逻辑
            case R.id.downloading_select_all:
                // First press enters select-all mode and relabels the button 反选; the next press
                // leaves it and clears the adapter's map, so every row unchecks when redrawn.
                if(flaging){
                    downloading_select_all.setBackgroundColor(Color.parseColor("#ff6600"));
                    all_ischecking = true;
                    downloading_select_all.setText("反选");
                    flaging = false;
                }else{
                    downloading_select_all.setBackgroundColor(Color.parseColor("#ff6b1a"));
                    all_ischecking = false;
                    downloadListAdapter.downingintention.clear();
                    downloading_select_all.setText("全选");
                    flaging = true;
                }
                // Rows are redrawn only once a selection map has been received from the adapter.
                if(downingintention!=null && !downingintention.equals("")){
                    downloadListAdapter.notifyDataSetChanged();
                }
                break;
//            当删除下载的任务数据时，执行监听中的方法
            case R.id.downloading_delete:
                // Delete runs only after the adapter has posted a selection map at least once.
                if(downingintention!=null && !downingintention.equals("")){
                    DowningleteQuted();
                }
                break;
        }
    }


    //当修改ischeck时，显示当前控件
    public void onEventMainThread(String flag) {
        // Other strings, including "download_complete" posted by insertDownloadedData, reach this
        // handler too and only get logged.
        if(flag !=null){
            if(flag.equals("ischeck")){
                downloading_bottoms.setVisibility(View.VISIBLE);
                ischecking = true;
                downloadListAdapter.notifyDataSetChanged();
            }else if (flag.equals("noischeck")){
                downloading_bottoms.setVisibility(View.GONE);
                ischecking = false;
                downloadListAdapter.notifyDataSetChanged();
            }
            Log.i("TAG", "eventbas:" + ischecking);
        }
    }
    //当传递过来本身的intention时执行该函数
    public void onEventMainThread(HashMap<Integer, Integer> downintention){
        if(downintention !=null){
            // EventBus hands over the posted object itself, so this holds the adapter's live map
            // rather than a snapshot.
            downingintention = downintention;
            Log.i("TAG", "选中的的map集合大小：" + downintention.toString());
        }

    }


    //    删除下载的数据执行的方法
    private void DowningleteQuted() {
        // The map stores id to id, so its values are the selected task ids; a map of {3=3, 7=7}
        // adds 3 and 7 here.
        for (int i:downingintention.values()) {
            if(!downingid.contains(i)) {
                downingid.add(i);
            }
        }
        if (!downingid.equals("") && downingid.size() >= 1) {
            Log.i("TAG", "删除集合"+DownloadManager.getInstance().getDownloadlist().size()+"选中集合的长度"+downingid.size()+"\n"+DownloadManager.getInstance().getDownloadlist().toString()+"\n"+downingid);
            // Walks the manager's list directly, removing each task whose id is in downingid
            // through the iterator and then passing it to removeDownload; a DbException there is
            // only printed.
            Iterator<DownloadInfo> downloadidIterator = DownloadManager.getInstance().getDownloadlist().iterator();
            while (downloadidIterator.hasNext()){
                DownloadInfo downloadinfo = downloadidIterator.next();
                for (int di:downingid) {
                    if(downloadinfo.getId()==di){
                        downloadidIterator.remove();
                        try {
                            downloadManager.removeDownload(downloadinfo);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Fires the observer, so the empty layout appears if every task was deleted.
            downloadListAdapter.notifyDataSetChanged();
        }else {
            // Shown when no id was collected from the selection map.
            ToastUtils2.showToast(getActivity(),"请选择删除项！");
        }
    }








    //fragment死亡时清除注册的总线
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    //下载的条目item
    public class DownloadItemViewHolder extends DownloadViewHolder {
        @ViewInject(R.id.downing_video) CheckBox downing_video;
        @ViewInject(R.id.download_stop_btn) Button download_stop_btn;
        @ViewInject(R.id.received_progress_percent) TextView received_progress_percent;
        @ViewInject(R.id.downing_video_pic) ImageView downing_video_pic;
        @ViewInject(R.id.downing_video_title) TextView downing_video_title;
        @ViewInject(R.id.received_progress) ProgressBar progressBar;
        @ViewInject(R.id.received_progress_number) TextView received_progress_number;
        public DownloadItemViewHolder(View view,DownloadInfo downInfo) {
            // Draws label, progress and icon at once, before any download callback arrives.
            super(view,downInfo);
            refresh();
        }

        /**
         * Bound by xUtils to the row's stop button: a waiting or running task is stopped, a
         * stopped or failed one is restarted with this holder as callback, and a finished one
         * hides the button.
         */
        @Event(R.id.download_stop_btn)
        private void toggleEvent(View v) {
            DownloadState state = downloadInfo.getState();
            Log.i("TAG", "注解的点击事件响应");
            switch (state) {
                case WAITING:
                case STARTED:
                    downloadManager.stopDownload(downloadInfo);
                    break;
                case ERROR:
                case STOPPED:
                    try {
                        downloadManager.startDownload(downloadInfo.getUrl(), downloadInfo.getLabel(),
                                downloadInfo.getFileSavePath(),downloadInfo.getIcon(),
                                downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), this);
                    } catch (DbException ex) {
                        Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case FINISHED:
                    download_stop_btn.setVisibility(View.GONE);
                    Toast.makeText(x.app(), "已经下载完成", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }


        @Override
        //当前的任务更新时，刷新视图
        public void update(DownloadInfo downloadInfo) {
            super.update(downloadInfo);
            refresh();
        }
        @Override
        public void onWaiting() {
            refresh();
        }
        @Override
        public void onStarted() {
            refresh();
        }
        @Override
        //下载过程中刷新已下载大小和进度
        public void onLoading(long total, long current) {
            // Integer division truncates to whole mebibytes; current 5,500,000 and total
            // 20,971,520 bytes give 5,371 then 5, and 20,480 then 20, shown as "5M/20M".
            received_progress_number.setText(current / 1024 / 1024 + "M/" + total / 1024 / 1024 + "M");
            refresh();
        }
        @Override
        //成功时执行的逻辑
        public void onSuccess(File result) {
            refresh();
        }
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            refresh();
        }
        @Override
        public void onCancelled(Callback.CancelledException cex) {
            refresh();
        }





        /**
         * Redraws the row from downloadInfo alone; Picasso shows the default image while loading
         * and when the icon fails.
         */
        public void refresh() {
            downing_video_title.setText(downloadInfo.getLabel());
            received_progress_percent.setText(downloadInfo.getProgress()+"%");
            progressBar.setProgress(downloadInfo.getProgress());
            Picasso.with(getContext()).load(downloadInfo.getIcon()).placeholder(R.drawable.ripai_defult_list_img).error(R.drawable.ripai_defult_list_img).into(downing_video_pic);
            // Made visible first so a reused row whose button was hidden shows it again, unless
            // the state below hides it.
            download_stop_btn.setVisibility(View.VISIBLE);
            DownloadState state = downloadInfo.getState();
            switch (state) {
                case WAITING:
                case STARTED:
                    download_stop_btn.setBackgroundResource(R.drawable.down_pause);
                    break;
                case ERROR:
                case STOPPED:
                    download_stop_btn.setBackgroundResource(R.drawable.down_load);

                    break;
                case FINISHED:
                    download_stop_btn.setVisibility(View.INVISIBLE);
                    // Reaching FINISHED here is what moves the task to the completed database and
                    // out of this list.
                    insertDownloadedData(downloadInfo);
                    break;
                default:
                    download_stop_btn.setBackgroundResource(R.drawable.down_load);
                    break;
            }
        }

        //数据库插入数据操作
        private void insertDownloadedData(DownloadInfo downloadInfo) {
            //获取数据库
            db = x.getDb(daoConfig);
            try {
                // Only icon, save path, label and url are copied; after the save succeeds,
                // "download_complete" is posted to other subscribers.
                DownloadedInfo downloadedInfo = new DownloadedInfo();
                downloadedInfo.setIcon(downloadInfo.getIcon());
                downloadedInfo.setFileSavePath(downloadInfo.getFileSavePath());
                downloadedInfo.setLabel(downloadInfo.getLabel());
                downloadedInfo.setUrl(downloadInfo.getUrl());
                db.save(downloadedInfo);
                EventBus.getDefault().post("download_complete");
                Log.i("TAG", downloadInfo.toString());
            } catch (DbException e) {
                e.printStackTrace();
            }
            //移除downloadListAdapter中的数据
            removeDownedList(downloadInfo);
        }
        //移除已下载的item条目

        private void removeDownedList(DownloadInfo downloadInfo) {
            try {
                downloadManager.removeDownload(downloadInfo);
                // Notifying fires the observer, which shows the empty layout once the count
                // reaches 0.
                downloadListAdapter.notifyDataSetChanged();
            } catch (DbException e) {
                Toast.makeText(x.app(), "移除任务失败", Toast.LENGTH_LONG).show();
            }
        }
    }



//下载的条目适配器
    private class DownloadListAdapter extends BaseAdapter {
        /**
         * Checked task ids, stored id to id; public so the select-all button can clear it, and
         * this same object is what gets posted to the fragment.
         */
        public HashMap<Integer, Integer> downingintention = new HashMap<Integer, Integer>();
        private final LayoutInflater mInflater;
        private Context mContext;
        public DownloadListAdapter() {
            // getContext needs the fragment attached, which holds when the adapter is built in
            // onActivityCreated.
            Context mContext = getContext();
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }
        @Override
        public int getCount() {
            // Reports 0 while the manager is not yet set.
            return downloadManager == null ? 0 : downloadManager.getDownloadListCount();
        }
        @Override
        public Object getItem(int i) {
            return downloadManager.getDownloadInfo(i);
        }
        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadItemViewHolder holder = null;
            final DownloadInfo downloadInfo = downloadManager.getDownloadInfo(position);
            // A new row builds a holder that draws itself at once; a reused row keeps its holder
            // and rebinds it to this position's task through update.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_downing_video, null);
                holder = new DownloadItemViewHolder(convertView, downloadInfo);
                holder.downing_video = (CheckBox) convertView.findViewById(R.id.downing_video);
                convertView.setTag(holder);
            } else {
                holder = (DownloadItemViewHolder) convertView.getTag();
                holder.update(downloadInfo);
            }
            // Checkbox visibility follows the shared flag set by the "ischeck" and "noischeck"
            // events.
            if (ischecking ==true) {
                holder.downing_video.setVisibility(View.VISIBLE);
            } else {
                holder.downing_video.setVisibility(View.GONE);
            }
            // While the flag is set, each bound row adds every task id and posts the whole
            // map.
            if (all_ischecking==true) {
                holder.downing_video.setButtonDrawable(R.drawable.video_check);
                // With tasks of ids 4 and 9 the map becomes {4=4, 9=9}; duplicate puts leave it
                // unchanged.
                for (int i = 0; i < downloadManager.getDownloadListCount(); i++) {
                    downingintention.put(downloadManager.getDownloadInfo(i).getId(), downloadManager.getDownloadInfo(i).getId());
                }
                EventBus.getDefault().post(downingintention);
            }else{
                // Keeps the rows the user checked; the row shows whether its own task is selected.
                holder.downing_video.setButtonDrawable(downingintention.containsKey(downloadInfo.getId()) ? R.drawable.video_check : R.drawable.video_uncheck);
                // Posting on every bind keeps the fragment's reference current before any delete.
                if(downingintention!=null && !downingintention.equals("")){
                    EventBus.getDefault().post(downingintention);
                }
            }
           final DownloadItemViewHolder finalHolder = holder;
            // Calling setChecked inside with the value just set does not fire this listener again,
            // since CompoundButton ignores a value it already has; each change posts the updated
            // map.
            holder.downing_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        finalHolder.downing_video.setChecked(true);
                        finalHolder.downing_video.setButtonDrawable(R.drawable.video_check);
//                        将选中的条目放入集合中
                        downingintention.put(downloadInfo.getId(), downloadInfo.getId());
                    }else{
                        finalHolder.downing_video.setChecked(false);
                        finalHolder.downing_video.setButtonDrawable(R.drawable.video_uncheck);
                        downingintention.remove(downloadInfo.getId());
                    }
                    EventBus.getDefault().post(downingintention);
                }
            });
            // Set after the listener, so a recycled row shows and acts on its current task's selection.
            holder.downing_video.setChecked(downingintention.containsKey(downloadInfo.getId()));
            // Each time its row is bound, any task whose state ranks below FINISHED is handed to
            // startDownload again with this row's holder as callback; a DbException only shows a
            // toast.
            if (downloadInfo.getState().value() < DownloadState.FINISHED.value()) {
                try {
                    downloadManager.startDownload(
                            downloadInfo.getUrl(),
                            downloadInfo.getLabel(),
                            downloadInfo.getFileSavePath(),
                            downloadInfo.getIcon(),
                            downloadInfo.isAutoResume(),
                            downloadInfo.isAutoRename(),
                            holder);
                } catch (DbException ex) {
                    Toast.makeText(x.app(), "添加下载失败", Toast.LENGTH_LONG).show();
                }
            }
            // The view returned is the reused one when the list supplied it, otherwise the newly
            // inflated row.
            return convertView;
        }
    }
}
