/*
 * Shows one category's videos in a pull-to-refresh grid, twenty per page, and opens a detail
 * screen when an item is tapped. onCreate reads the category id and title from the launching
 * intent. getMoreContentData then sends a paged GET, and resolveData parses the reply into
 * morecontent_list, which the grid adapter shares. Pull-down resets the page to 1 and the reply
 * replaces the list; pull-up raises the page and the reply is appended. A frame-animation layout
 * covers the screen during a request and becomes a retry view with a reload button when a request
 * fails.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jaeger.library.StatusBarUtil;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FragmentLatestNewsAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MoreContentActivity extends FragmentActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private GridView more_gridview;
    private BGARefreshLayout channel_fragment = null;
    private ArrayList<BigVideo> morecontent_list;//更多内容的集合
    private Handler mHandler;
    private FragmentLatestNewsAdapter adapter;//更多内容适配器
    private String classid;
    private ImageView back;//返回
    private TextView channel_type;//标题类型
    private String mp4url;
    private RelativeLayout frame;//加载动画布局
    private ImageView mImageView;//动画
    private TextView notice;//网络异常
    private Button loading;//重新加载
    private AnimationDrawable ad;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    /**
     * One-based page number sent as pageIndex. Pull-down resets it to 1 and each load-more request
     * raises it by one.
     */
    private int PagerIndex=1;
    /**
     * Page size sent to the server. The load-more check divides the list size by a literal 20, so
     * the two values must agree.
     */
    private String PagerSize="20";
    /**
     * pageTotal and pageIndex hold the strings from the last reply. They are parsed as integers
     * when the user pulls up to load more.
     */
    private String pageTotal;
    private String pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content);
        StatusBarUtil.setColor(MoreContentActivity.this, getResources().getColor(R.color.colorDaxiang),0);
        mHandler=new Handler();
        channel_type = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView) findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);
        loading = (Button) findViewById(R.id.loading);
        iv_anmintion = (ImageView) findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
        back.setOnClickListener(this);
        // The grid and refresh layout must exist before any reply arrives, because resolveData
        // reads the layout's refresh status and ends its refresh.
        initRefreshView();
        // getData must run before the request because it sets classid, which getMoreContentData
        // sends as a parameter.
        getData();
        getMoreContentData();
    }

    /**
     * 首次加载重新显示动画
     */
    private void ReshowAnimation() {
        channel_fragment.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // ad is assigned only here, so this method must run before loadingReshow or
        // loadingcommpleteShow call ad.stop(). getMoreContentData calls it at the start of every
        // request.
        ad = (AnimationDrawable) mImageView.getDrawable();
        // The start is posted to the view's queue, so it runs after the current UI-thread work has
        // finished rather than in the middle of it.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    /**
     * 首次加载有网络失败重新加载
     */
    private void loadingReshow() {
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        // The covering layout is shown and the refresh layout hidden, which leaves only the error
        // text and reload button in view. The reload button calls getMoreContentData again.
        frame.setVisibility(View.VISIBLE);
        channel_fragment.setVisibility(View.GONE);
    }

    /**
     * 首次加载完成后，隐藏加载动画布局并停止动画
     */
    private void loadingcommpleteShow() {
        frame.setVisibility(View.GONE);
        ad.stop();
    }

//    初始化控件
    private void initRefreshView() {
        more_gridview = (GridView) findViewById(R.id.more_gridview);
        channel_fragment = (BGARefreshLayout) findViewById(R.id.channel_fragment);
        channel_fragment.setDelegate(this);
        PullRefreshViewHolder viewHolder = new PullRefreshViewHolder(this,true);
        channel_fragment.setRefreshViewHolder(viewHolder);
        more_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // position indexes morecontent_list directly. This works because the adapter was
                // built on this same list object.
                intent.putExtra("id",morecontent_list.get(position).getId());
                intent.putExtra("classid",morecontent_list.get(position).getClassid());
                intent.putExtra("title",morecontent_list.get(position).getTitle());
                intent.putExtra("titlepic",morecontent_list.get(position).getTitlepic());
                intent.setClass(MoreContentActivity.this,ShortVideoPlayDetailsActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 获取更多内容页面数据
     */
    private void getMoreContentData() {
      ReshowAnimation();
        // Refresh, load more and reload all call this one endpoint and differ only in PagerIndex.
        String url = ConstantUrl.baseuri + ConstantUrl.method_changeUserdayupdate ;
        RequestParams params = new RequestParams(url);
        params.addParameter("classid",classid);
        params.addParameter("pageIndex",PagerIndex);
        params.addParameter("pageSize",PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                resolveData(result.trim());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingReshow();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 解析更多内容页面数据
     * @param result
     */
    private void resolveData(String result) {
        try {
            if (morecontent_list == null) {
                morecontent_list = new ArrayList<>();
            }
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            // The value of info is discarded, but getString throws JSONException when a key is
            // missing. A reply without info, pageTotal or pageIndex therefore goes to the catch
            // block and shows the reload view.
            jsonObject.getString("info");
            pageTotal = jsonObject.getString("pageTotal");
            pageIndex = jsonObject.getString("pageIndex");
            // For any other code the list and adapter stay as they are and the reload view is shown.
            if (code.equals("success")) {
                JSONArray array = jsonObject.getJSONArray("result");


                // Rows are cleared only during a pull-down refresh, so a load-more reply is
                // appended to what is already shown. For example, 20 rows plus a 20-item page 2
                // give 40.
                if (morecontent_list!=null && channel_fragment.getCurrentRefreshStatus()== BGARefreshLayout.RefreshStatus.REFRESHING){//下拉刷新时清除老的数据
                    morecontent_list.clear();
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    String id = object.getString("id");
                    String classid = object.getString("classid");
                    String title = object.getString("title");
                    String time = object.getString("time");
                    String titleurl = object.getString("titleurl");
                    String titlepic = object.getString("titlepic");
                    String moviesay = object.getString("moviesay");
                    // Each item field is read with getString or getJSONArray, so an item missing
                    // any of them throws. Items already added from this page stay in the list.
                    JSONArray onlinepath = object.getJSONArray("onlinepath");
                    for (int j = 0; j < onlinepath.length(); j++) {
                        // This always reads index 1, not j. A one-element onlinepath gives an
                        // empty string.
                        mp4url = onlinepath.optString(1);
                    }
                    BigVideo bigVideo = new BigVideo();
                    // An empty title is replaced by the placeholder text shown in the grid.
                    if (title.equals("")) {
                        bigVideo.setTitle("暂无标题");
                    } else {
                        bigVideo.setTitle(title);
                    }
                    bigVideo.setId(id);
                    bigVideo.setClassid(classid);
                    bigVideo.setMoviesay(moviesay);
                    bigVideo.setTime(time);
                    bigVideo.setTitleurl(titleurl);
                    if (titlepic.equals("")) {
                        bigVideo.setTitlepic("");
                    } else {
                        bigVideo.setTitlepic(titlepic);
                    }
                    morecontent_list.add(bigVideo);
                }
                // The adapter is created on the first successful reply with the list itself. Later
                // replies hand it the same list through setDataChanged.
                if (adapter == null) {
                    adapter = new FragmentLatestNewsAdapter(this, morecontent_list);
                    more_gridview.setAdapter(adapter);
                }else {
                    adapter.setDataChanged(morecontent_list);
                }
                loadingcommpleteShow();
                // Both endRefreshing and endLoadingMore are called on each outcome, because this
                // one handler serves both the pull-down and the pull-up gesture.
                channel_fragment.endRefreshing();
                channel_fragment.endLoadingMore();
            } else {
                loadingReshow();
                channel_fragment.endRefreshing();
                channel_fragment.endLoadingMore();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingReshow();
            channel_fragment.endRefreshing();
            channel_fragment.endLoadingMore();
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        Intent intent = getIntent();
        // classid is later sent unchanged as the request parameter.
        classid = intent.getStringExtra("classid");
        String title = intent.getStringExtra("title");
        channel_type.setText(title);
        Log.i("TAG", "更多内容" + classid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.loading:
                getMoreContentData();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The reload waits one second on the main-thread handler. PagerIndex is reset inside the
        // delayed task, so page 1 is requested, and resolveData clears the old rows because the
        // layout is still refreshing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PagerIndex=1;
                getMoreContentData();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The method returns true only when a request has been scheduled, and false in every other
        // case.
        if (Integer.parseInt(pageTotal)<=1){//只有一页时不加载更多
            return false;
        }else {
            // For example, pageTotal "3" with pageIndex "3" ends loading at once and falls through
            // to return false. pageIndex "2" instead schedules page 3.
            if (Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){//如果总页数小于等于当前页数
                channel_fragment.endLoadingMore();
            }else {//加载更多
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (morecontent_list!=null){
                            // Another page is requested only when the list holds whole pages of
                            // 20. With 40 rows the remainder is 0, so the next page is requested.
                            // With 35 rows the last reply was short, so loading ends.
                            int i=morecontent_list.size()%20;
                            Log.i("TAG", "list.size:"+morecontent_list.size());
                            if (i==0){
                                PagerIndex+=1;
                                getMoreContentData();
                            }else {
                                channel_fragment.endLoadingMore();
                            }
                        }
                    }
                },1000);
                return true;
            }
        }
        return false;
    }
}
