/*
 * Lists finished downloads stored in a local xUtils database, plays a tapped item in a fullscreen
 * player, and deletes selected items from both the list and the database. The list, empty-state
 * view, bottom bar and buttons come from the hosting DownLoadingActivity, not from this fragment's
 * inflated view. EventBus messages drive it: a string reloads the list or shows and hides the
 * delete bar, and a HashMap delivers the current selection that delete later reads. Registration
 * in onCreate is matched in onDestroy, which also clears the shared selection and closes the
 * database.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DaXiangDownloadedAdapter;
import com.brarovan.dxsp.download.DownloadedInfo;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.DownLoadingActivity;
import com.brarovan.dxsp.view.IjkFullscreenActivity;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 已缓存
 */
public class DaXiangDownloadedFragment extends Fragment implements View.OnClickListener {

    private ListView downloaded_fragment_list;
    private DownLoadingActivity activity;
    private RelativeLayout downed_nodata;
    private LinearLayout bottoms;
    private List<DownloadedInfo> downedinfo;
    /**
     * Static, so these flags are shared by every instance and outlive this fragment;
     * onEventMainThread sets ischeck and the select-all button sets all_ischeck.
     */
    public static boolean ischeck = false;
    public static boolean all_ischeck = false;
    private DbManager db;
    private DbManager.DaoConfig daoConfig;
    private DaXiangDownloadedAdapter adapter;
    private Button select_all, delete;
    /**
     * True while the select-all button offers "全选"; each click flips it.
     */
    private boolean flag = true;
    /**
     * Stays null until a HashMap event arrives; until then onClick neither refreshes on select-all
     * nor deletes.
     */
    private HashMap<Integer, Integer> downedintention = null;
    private List<Integer> id = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_down_loaded, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //创建数据库
        daoConfig = new DbManager.DaoConfig()
                .setDbName("complete_download.db")          //指定数据库名
                .setDbVersion(1)                            //指定数据库版本
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        // x.getDb returns a manager for complete_download.db at version 1; the open listener turns
        // on write-ahead logging and the upgrade listener is empty.
        db = x.getDb(daoConfig);

        // The cast requires the host to be a DownLoadingActivity, and the ids below must exist in
        // the activity's view hierarchy because findViewById is called on it.
        activity = (DownLoadingActivity)getActivity();
        downloaded_fragment_list = (ListView) activity.findViewById(R.id.downloaded_fragment_list);
        downed_nodata = (RelativeLayout) activity.findViewById(R.id.downed_nodata);
        bottoms = (LinearLayout)activity.findViewById(R.id.bottoms);
        select_all = (Button)activity.findViewById(R.id.select_all);
        delete = (Button)activity.findViewById(R.id.delete);
        //设置点击事件
        select_all.setOnClickListener(this);
        delete.setOnClickListener(this);
        //初始化数据
        initDatabase();
        //播放事件
        downloaded_fragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //启动视频播放器
                Intent intent = new Intent();
                intent.setClass(activity, IjkFullscreenActivity.class);
                // position is used directly as an index into downedinfo, the list given to the
                // adapter, so the two must stay in step.
                intent.putExtra("play_url", downedinfo.get(position).getUrl());
                intent.putExtra("play_title_name", downedinfo.get(position).getLabel());
                startActivity(intent);
            }
        });
    }

    /**
     * 接收下载完成及编辑状态事件
     * @param type
     */
    public void onEventMainThread(String type) {
        // The method name makes EventBus deliver on the main thread, which the view changes need.
        // "download_complete" reloads from the database, "ischeck" shows the bottom bar and sets
        // the static flag, "noischeck" hides it and clears the flag; any other string is ignored.
        if (type != null) {
            if (type.equals("download_complete")) {
                if (downedinfo != null) {
                    downedinfo.clear();
                }
                initDatabase();
            }else if(type.equals("ischeck")){
                bottoms.setVisibility(View.VISIBLE);
                DaXiangDownloadedFragment.ischeck = true;
            }else if (type.equals("noischeck")){
                bottoms.setVisibility(View.GONE);
                DaXiangDownloadedFragment.ischeck = false;
            }
        }
    }

    /**
     * 获取要删除数据的id
     * @param downedintents
     */
    public void onEventMainThread(HashMap<Integer,Integer> downedintents){
        // The map's values are the ids marked for deletion; only the latest map is kept, replacing
        // any earlier one.
        if(downedintents!=null){
            downedintention = downedintents;
            Log.i("TAG","几首"+downedintents.toString());
        }
    }

    /**
     * 初始化数据库数据
     */
    private void initDatabase() {
        // A DbException is only printed, leaving the views as they were.
        try {
            //读取数据库数据
            downedinfo = db.selector(DownloadedInfo.class).findAll();
            // A null or empty result shows the no-data view. Otherwise the adapter is created once and then
            // given each newly loaded list.
            if (downedinfo == null || downedinfo.isEmpty()) {
                downed_nodata.setVisibility(View.VISIBLE);
                downloaded_fragment_list.setVisibility(View.GONE);
            } else {
                downed_nodata.setVisibility(View.GONE);
                downloaded_fragment_list.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new DaXiangDownloadedAdapter(activity, downedinfo);
                    downloaded_fragment_list.setAdapter(adapter);
                } else {
                    adapter.dataChange(activity, downedinfo);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.select_all:
                // The first click selects all: all_ischeck becomes true, the colour darkens and
                // the label becomes "反选". The next click clears the adapter's static selection map
                // and restores "全选", and so on alternately.
                if(flag){
                    select_all.setBackgroundColor(Color.parseColor("#ff6600"));
                    //表示全选
                    all_ischeck = true;
                    select_all.setText("反选");
                    flag = false;
                }else{
                    select_all.setBackgroundColor(Color.parseColor("#ff6b1a"));
                    all_ischeck = false;
                    DaXiangDownloadedAdapter.intention.clear();
                    select_all.setText("全选");
                    flag = true;
                }
                // The list is redrawn only once a selection event has set downedintention.
                if(downedintention!=null && !downedintention.equals("")){
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete:
                // Delete does nothing until a selection map has been received.
                if(downedintention!=null && !downedintention.equals("")){
                    deleteQuted();
                }
                break;
        }
    }

    /**
     * 删除指定的键值的值
     */
    private void deleteQuted(){
        // Collects each distinct id from the map's values; for example, values 5, 7, 5 give id =
        // [5, 7]. The de-duplication keeps any row from being matched twice, which would call
        // it.remove() a second time on the same element.
        id.clear();
        //遍历hashmap中的Vlaue值
        for(int s:downedintention.values()){
            if(!id.contains(s)){
                id.add(s);
            }
        }
        // An empty selection shows a toast and deletes nothing.
        if(id.equals("") || id.size()<1){
            ToastUtils2.showToast(getActivity(),"请选择删除项！");
        }else{
            //删除被选中的项！
            for(Iterator<DownloadedInfo> it = downedinfo.iterator();it.hasNext();) {
                DownloadedInfo x = it.next();
                for(int i:id){
                    if(x.getId()==i){
                        it.remove();
                        try {
                            //同步删除数据库对应的内容
                            db.deleteById(DownloadedInfo.class,x.getId());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The adapter redraws from the shortened list, and its static selection map is cleared
            // so the removed selection is not reused.
            adapter.notifyDataSetChanged();
            DaXiangDownloadedAdapter.intention.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The selection map is static: cleared so the next visit starts with nothing selected.
        DaXiangDownloadedAdapter.intention.clear();
        // After destruction the fragment is handed to the application's ref watcher so it can be
        // checked for being retained.
        MyApplication.getRefWatcher(getActivity()).watch(this);
        try {
            db.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
