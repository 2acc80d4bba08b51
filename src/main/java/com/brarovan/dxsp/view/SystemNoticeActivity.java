/*
 * Fetches the current system notice from the server, shows it in a list, and records it in a local
 * database table unless a row with the same num is already stored. initViews prepares the list and
 * the database holder, then getSystemNotice sends the request. Its callback parses the single
 * notice into a display entity and a database record, appends them to mSystemList and
 * mNoticeDbList, posts the outcome to mHandler and then calls fileInLocal. mHandler either shows
 * the list or a toast. onDestroy drops queued messages and closes any database handle obtained by
 * insertNoticeMsg or selectAll.
 */
package com.brarovan.dxsp.view;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SystemNoticeAdapter;
import com.brarovan.dxsp.bean.entity.SystemNoticeEntity;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.database.entity.SystemNoticeDb;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;

/**
 * 系统通知
 */

public class SystemNoticeActivity extends BaseMvcActivity {
   @BindView(R.id.system_notice_list)
    RecyclerView mRecycleView;
   @BindView(R.id.system_notice_back)
    ImageView mBack;
    private SystemNoticeAdapter mAdapter;
    /**
     * Notices shown in the list. Each successful response appends one entry, and the whole list is
     * passed to mHandler.
     */
    private List<SystemNoticeEntity> mSystemList;
    /**
     * Database records built alongside mSystemList; fileInLocal saves the whole list when no
     * stored num matches.
     */
    private List<SystemNoticeDb> mNoticeDbList;
    /**
     * Last handle returned by DbManagerHolder.getDb, kept so onDestroy can close it. It is null if
     * the database was never read or written.
     */
    private DbManager db;
    /**
     * Created with no Looper argument, so it uses the looper of the thread that builds the
     * activity, and handleMessage runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cases match by number: 1 shows the list and 0 shows a toast. Results are handled
            // only if AppConstant.FLAG_TRUE and FLAG_FALSE hold those values; any other what is
            // ignored.
            switch (msg.what){
                // 获取成功，显示列表
                case 1:
                    ArrayList<SystemNoticeEntity> result = (ArrayList<SystemNoticeEntity>) msg.obj;
                    if(result != null){
                        // A new adapter is built for every success message and given the list that
                        // message carries.
                        mAdapter = new SystemNoticeAdapter();
                        mAdapter.setNewData(result);
                        mRecycleView.setAdapter(mAdapter);
                    }
                    break;
                // 获取失败，提示信息
                case 0:
                    String msgStr = (String) msg.obj;
                    // Null or empty text shows nothing.
                    if(msgStr != null && !msgStr.equals("")){
                        ToastUtils.show(SystemNoticeActivity.this,msgStr);
                    }
                    break;
            }
        }
    };
    @Override
    protected void initViews() {
        // Both lists must exist before the request is sent, because its callback appends to them.
        mSystemList = new ArrayList<>();
        mNoticeDbList = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(getApplication()));
        mRecycleView.setHasFixedSize(true);
        // The database holder is prepared before the request whose callback reads and writes the
        // notice table.
        DbManagerHolder.initDb();
        getSystemNotice();




    }

    private void getSystemNotice() {
        // The request carries no parameters.
        HashMap<String,String> params = new HashMap<>(16);
        HttpHelper.getInstance().get2(ConstantUrl.SYSTEM_NOTICE, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response.trim());
                    String code = result.optString("code");
                    // Any code other than "success" is reported as a fetch failure.
                    if(code.equals("success")){
                        String id ;
                        String moviesay ;
                        String classname;
                        String time ;
                        String title;
                        String classid;
                        String titleurl ;
                        String titlepic;
                        String num;
                        JSONObject data ;
                        // result.content must be an object, because getJSONObject throws if it is
                        // absent and the catch below turns that into a failure toast. The
                        // individual fields use optString and become empty strings when missing.
                        JSONObject info = result.getJSONObject("result");
                        data = info.getJSONObject("content");
                        id = data.optString("id");
                        moviesay = data.optString("moviesay");
                        classname = data.optString("classname");
                        time = data.optString("time");
                        title = data.optString("title");
                        SystemNoticeEntity bean = new SystemNoticeEntity();
                        // titleurl and titlepic go only into the database record. The display
                        // entity gets classid and classname, which the record does not.
                        classid = data.optString("classid");
                        titleurl = data.optString("titleurl");
                        titlepic = data.optString("titlepic");
                        num = data.optString("num");
                        bean.setClassid(classid);
                        bean.setId(id);
                        bean.setClassname(classname);
                        bean.setMoviesay(moviesay);
                        bean.setTime(time);
                        bean.setTitle(title);
                        bean.setNum(num);
                        // The list is never cleared, so every successful response in the same
                        // activity adds another entry.
                        mSystemList.add(bean);
                        SystemNoticeDb noticeMsg = new SystemNoticeDb();
                        noticeMsg.setNoticeid(id);
                        noticeMsg.setMoviesay(moviesay);
                        noticeMsg.setTime(time);
                        noticeMsg.setTitle(title);
                        noticeMsg.setTitlepic(titlepic);
                        noticeMsg.setTitleurl(titleurl);
                        noticeMsg.setNum(num);
                        mNoticeDbList.add(noticeMsg);
                        if(mSystemList != null ){
                            Message message = mHandler.obtainMessage();
                            message.what = AppConstant.FLAG_TRUE;
                            message.obj = mSystemList;
                            mHandler.sendMessage(message);
                            //先与本地数据库对比，本地数据库没有，或者和本地的数据不一样，则进行数据库插入
                            fileInLocal();
                        }else{
                            Message message = mHandler.obtainMessage();
                            message.what = AppConstant.FLAG_FALSE;
                            message.obj = "暂时无法获取数据！";
                            mHandler.sendMessage(message);
                        }
                    }else{
                        Message msg = mHandler.obtainMessage();
                        msg.what = AppConstant.FLAG_FALSE;
                        msg.obj = "获取数据失败！";
                        mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = mHandler.obtainMessage();
                    msg.what = AppConstant.FLAG_FALSE;
                    msg.obj = "获取数据失败！";
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(Throwable t) {
                Message msg = mHandler.obtainMessage();
                msg.what = AppConstant.FLAG_FALSE;
                msg.obj = "检查网络连接！";
                mHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Saves mNoticeDbList when the table is empty, or when no stored row shares a num with any
     * fetched notice. Example: with stored nums "5" and "6", a fetched "6" sets exists and nothing
     * is written, while a fetched "7" finds no match and the new record is saved.
     */
    private void fileInLocal() {
        ArrayList<SystemNoticeDb> mNoticedb = selectAll();
        if(mNoticedb != null){
            if(mNoticedb.size() > 0){
                boolean exists = false;
                for(SystemNoticeEntity mWarning : mSystemList){
                    for(SystemNoticeDb b : mNoticedb){
                        if(b.getNum().equals (mWarning.getNum())){
                            exists = true;
                        }
                    }
                }
                if(!exists){
                    insertNoticeMsg(mNoticeDbList);
                }
            }else{
                insertNoticeMsg(mNoticeDbList);
            }
        }else{
            insertNoticeMsg(mNoticeDbList);
        }

    }
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_system_notice;
    }
    /**
     * Bound to the back image by the view binding; closes the screen.
     */
    @OnClick(R.id.system_notice_back)
    public void returnBack(View view){
        finish();
    }

    /**
     * 每次只插入最新接口获取到的数据，不重复插入
     */
    private void insertNoticeMsg(List<SystemNoticeDb> list){
        // The handle is kept in db so onDestroy can close it. A save error is printed and
        // otherwise ignored, so the notice stays shown but is not stored.
        db = DbManagerHolder.getDb();
        try {
            db.save(list);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every stored notice. When the query finds none or throws, it returns an empty list,
     * so callers always get a non-null list.
     */
    public ArrayList<SystemNoticeDb> selectAll(){
        db = DbManagerHolder.getDb();
        ArrayList<SystemNoticeDb> msg=new ArrayList<>();
        try {
             msg = (ArrayList<SystemNoticeDb>) db.selector(SystemNoticeDb.class).findAll();
             if(msg == null){
                 return new ArrayList<>();
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued result messages are dropped so none are handled after the activity is gone.
        mHandler.removeMessages(AppConstant.FLAG_TRUE);
        mHandler.removeMessages(AppConstant.FLAG_FALSE);
        // db is set only once the table has been read or written, so a screen closed before the
        // request returned has nothing to close.
        if(db != null){
            try {
                db.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
