/*
 * Shows a paged list of the users that one user subscribes to, fetched by a POST request and shown
 * in a pull-to-refresh list. onCreate reads the userid extra and then requests page 1. onSuccess
 * parses each JSON row into a BigVideo, appends it to the shared mydingyue list and binds or
 * refreshes the adapter. A pull-down resets PagerIndex to 1, and the list is cleared when the
 * reply arrives. Load-more compares the server's pageIndex and pageTotal, and checks the list
 * size, before asking for the next page.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jaeger.library.StatusBarUtil;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.AttentionUserAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.ToastUtils2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UserDingyueDetailsActivity extends Activity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

    private ImageView back;

    /**
     * Sent as pageSize; the load-more check in onBGARefreshLayoutBeginLoadingMore also assumes
     * pages of 10 rows through mydingyue.size() % 10.
     */
    private String PagerSize="10";
    /**
     * Page number sent on the next request: 1 at start and after every pull-down, raised by one
     * for each load-more.
     */
    private int PagerIndex=1;

    /**
     * Rows gathered across all loaded pages; created on the first successful reply and handed to
     * the adapter, and the item click reads a row from it by position.
     */
    private ArrayList<BigVideo> mydingyue;
    private AttentionUserAdapter adapter;

    private ListView user_dingyue_list;
    private String result;
    private String mp4url;
    private String userid;
    /**
     * Copied from the last parsed reply and still null until one arrives, which is what load-more
     * checks before parsing them.
     */
    private String pageIndex;
    private String pageTotal;
    //用来异步请求数据
    private Handler mHandler;
    private BGARefreshLayout user_dingyue_loadmore;
    private PullRefreshViewHolder refreshViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_dingyue_details);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.colorDaxiang),0);
        // Created on the main thread, so the delayed runnables posted in the refresh callbacks run
        // there too.
        mHandler=new Handler();
        initview();
        // Must run before getData, because the request sends userid; a missing extra leaves it
        // null.
        getClassid();
        getData();


    }



    private void getClassid(){
        Intent intent=getIntent();
        userid=intent.getStringExtra("userid");
        Log.i("TAG","我的订阅userid:"+userid);

    }


    private void getData() {


        RequestParams requestParams = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_UserDingYueDetails);

        requestParams.addParameter("userid", userid);
        requestParams.addParameter("appkey", AppConstant.CHECK_KEY_2);
        requestParams.addParameter("pageIndex", PagerIndex);
        requestParams.addParameter("pageSize", PagerSize);

        Log.i("TAG","我的订阅请求里面userid:"+userid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                Log.i("TAG", "我的订阅"+result);

                JSONObject jsonObject = null;


                try {

                    if(mydingyue==null){
                        mydingyue=new ArrayList<BigVideo>();
                    }

                    jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    // getString throws JSONException if a key is absent, which skips binding;
                    // onFinished still stops the indicators.
                    pageIndex = jsonObject.getString("pageIndex");
                    String pageSize1 = jsonObject.getString("pageSize");
                    pageTotal = jsonObject.getString("pageTotal");

                    if (code.equals("success")) {
                        //刷新
                        if (mydingyue!=null&&user_dingyue_loadmore.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {// 是否是下拉刷新
                            mydingyue.clear();
                        }



                        JSONArray result1 = jsonObject.getJSONArray("result");
                        if (result1 == null || result1.equals("")) {
                            return;
                        }

                        for (int i = 0; i < result1.length(); i++) {
                            JSONObject newjsonobject = (JSONObject) result1.get(i);


                            String company = newjsonobject.getString("company");
                            String moviesay = newjsonobject.getString("moviesay");
                            String userid = newjsonobject.getString("userid");
                            String userpic = newjsonobject.getString("userpic");

                            BigVideo bigVideo = new BigVideo();
                            bigVideo.setUserid(userid);
                            bigVideo.setUserpic(userpic);
                            bigVideo.setCompany(company);
                            bigVideo.setMoviesay(moviesay);
                            mydingyue.add(bigVideo);
                        }


                        // The first success creates the adapter over mydingyue; later replies pass
                        // the same list through setData.
                        if(adapter==null) {
                            adapter=new AttentionUserAdapter(UserDingyueDetailsActivity.this,mydingyue);
                            user_dingyue_list.setAdapter(adapter);
                        }else{
                            adapter.setData(mydingyue);
                        }

                        // Stops both indicators here as well as in onFinished.
                        user_dingyue_loadmore.endRefreshing();
                        user_dingyue_loadmore.endLoadingMore();




                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast is shown, and the list keeps its earlier rows.
                ToastUtils2.showToast(UserDingyueDetailsActivity.this,"加载失败");


            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error or cancel, so the indicators stop however
                // the request ended.
                user_dingyue_loadmore.endRefreshing();
                user_dingyue_loadmore.endLoadingMore();
            }


        });

    }


    private void initview() {
        back=(ImageView)findViewById(R.id.back);
        user_dingyue_list=(ListView)findViewById(R.id.user_dingyue_list);
        // The no-data view is shown while the adapter has no rows.
        user_dingyue_list.setEmptyView(findViewById(R.id.uploaded_dingyue_nodata));
        user_dingyue_loadmore=(BGARefreshLayout)findViewById(R.id.user_dingyue_loadmore);
        user_dingyue_loadmore.setDelegate(this);
        refreshViewHolder = new PullRefreshViewHolder(this,true);
        // The custom view holder draws the pull and load-more headers; it must be set before the
        // layout is used.
        user_dingyue_loadmore.setRefreshViewHolder(refreshViewHolder);


        back.setOnClickListener(this);
        user_dingyue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(UserDingyueDetailsActivity.this,UserDetailsMessageActivity.class);
                // Position indexes mydingyue directly because the adapter shows that same list.
                intent.putExtra("userid",mydingyue.get(position).getUserid());
                startActivity(intent);

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back button is registered with this listener.
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        // Waits 1000 ms before requesting, so the refresh header stays visible.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // While the list is empty, a pull-down shows the toast and requests the first page
                // again.
                if(mydingyue==null||mydingyue.size()==0){
                    //如果没有数据 就重新请求第一页
                    PagerIndex=1;
                    getData();
                    ToastUtils2.showToast(UserDingyueDetailsActivity.this,"暂无数据");
                }else{

                    // The layout is still REFRESHING when the reply comes back, so onSuccess
                    // clears the old rows before it adds page 1.
                    PagerIndex=1;
                    getData();
                }

            }
        }, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // 首次请求尚未返回分页信息
        if (pageTotal == null || pageIndex == null) {
            return false;
        }

        //先判断是不是还有下一页
        if (Integer.parseInt(pageTotal) > 1) {
            //如果上次请求的总数居小于等于当前的pageIndex
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                // Ends load-more here because returning false means no request will end it later.
                user_dingyue_loadmore.endLoadingMore();

                return false;
            } else {
                //还有下一页，走加载更多

                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mydingyue!= null) {
                            //为后面分页增加数据做准备
                            int rem = mydingyue.size() % 10;
                            Log.i("TAG","list.size:"+mydingyue.size());
                            if (rem == 0 ) {
                                // Raised before the request so that getData sends the new page
                                // number.
                                PagerIndex = PagerIndex + 1;
                                getData();

                            } else {
                                user_dingyue_loadmore.endLoadingMore();
                            }

                        }
                    }
                }, 1000);

                // Returning true keeps the layout in loading-more state until the delayed
                // request finishes.
                return true;

            }
        } else {
            //如果一共只有一页
            return false;
        }



    }
}
