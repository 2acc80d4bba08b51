/*
 * Shows a paged grid of videos for a class id taken from the launching Intent, loading each page
 * as JSON over HTTP with xUtils. onCreate reads the extras, sets up the pull-to-refresh layout,
 * then requests page 1. resolveData turns each response into BigVideo items in morecontent_list,
 * the same list the grid adapter and the item click handler read. Pull-down resets PagerIndex to 1
 * and clears the list before refilling it, while load-more increments PagerIndex and appends. Each
 * request first shows a frame animation; an error or bad response swaps in a failure view with a
 * retry button.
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

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.VImpressAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class VImpressActivity extends FragmentActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate{

   
    private GridView more_gridview;
    private VImpressAdapter adapter;
    private ImageView back;
    private TextView loading_notice;
    private Handler mHandler;
    /**
     * Class id from the Intent's "classid" extra, sent as the classid query parameter; it stays
     * null when the extra is absent.
     */
    private String classid;
    private String mp4url;
    private BGARefreshLayout channel_fragment = null;
    /**
     * Items from every page loaded so far. It is created on the first parsed response and handed
     * to the adapter, so grid position N is index N here.
     */
    private ArrayList<BigVideo> morecontent_list;
    /**
     * One-based page number sent as pageIndex: set to 1 on pull-down and incremented by load-more.
     */
    private int PagerIndex = 1;
    private TextView channel_type;
    private TextView notice;
    private Button loading;
    private RelativeLayout frame;
    private ImageView mImageView;
    private AnimationDrawable ad;
    private ImageView iv_anmintion;
    /**
     * Page count and current page from the last parsed response, kept as strings; both are null
     * until a response's header fields have been read.
     */
    private String pageTotal;
    private String pageIndex;
    /**
     * Page size sent with every request; load-more's divisibility check uses the literal 20 rather
     * than this string.
     */
    private String PagerSize="20";
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content);
        mHandler = new Handler();
        channel_type=(TextView)findViewById(R.id.title);
        back=(ImageView)findViewById(R.id.back);
        frame=(RelativeLayout)findViewById(R.id.frame);
        mImageView=(ImageView)findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);
        loading = (Button) findViewById(R.id.loading);
        iv_anmintion = (ImageView)findViewById(R.id.iv_anmintion);
        loading_notice=(TextView)findViewById(R.id.loading_notice);
        loading.setOnClickListener(this);
        back.setOnClickListener(this);
        // initRefreshView must run before getMoreContentData, because ReshowAnimation touches
        // channel_fragment. getData must also run first so classid is set when the request is
        // built.
        initRefreshView();
        getData();
        getMoreContentData();
    }

    /**
     * 重新显示加载动画
     */
    private void ReshowAnimation(){
        channel_fragment.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast depends on R.drawable.frame being an animation drawable. The instance is kept
        // in ad so the completion and failure views can stop it later.
        ad = (AnimationDrawable) mImageView
                .getDrawable();
        // Starting is posted to a later main-thread pass rather than done right away, which
        // matters when this runs from onCreate.
        mImageView.post(new Runnable() {

            public void run() {
                ad.start();
            }
        });

    }

    /**
     * 显示加载失败界面
     */
    private void loadingReshow(){
        // ad is always set here, since every request path runs ReshowAnimation before any response
        // arrives.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        //放置加载失败提示语和加载失败图片
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        //显示重新加载按钮
        loading.setVisibility(View.VISIBLE);
            //加载控件
        frame.setVisibility(View.VISIBLE);
        //把主界面区隐藏
        channel_fragment.setVisibility(View.GONE);
    }


    /**
     * 完成显示加载动画
     */
    private void loadingcommpleteShow(){
        //控制加载控件
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    private void initRefreshView() {
        //根据id得到刷新控件
        more_gridview = (GridView) this.findViewById(R.id.more_gridview);
        channel_fragment = (BGARefreshLayout) findViewById(R.id.channel_fragment);
        // Routes pull-down and load-more gestures to the two onBGARefreshLayout callbacks of this
        // activity.
        channel_fragment.setDelegate(this);
        PullRefreshViewHolder refreshViewHolder = new PullRefreshViewHolder(this,true);
        channel_fragment.setRefreshViewHolder(refreshViewHolder);
        more_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    //把数据传递到详情页里面去
                    Intent intent=new Intent();
                    // position indexes morecontent_list directly because the adapter was built on
                    // this same list.
                    intent.putExtra("id",morecontent_list.get(position).getId());
                    intent.putExtra("classid",morecontent_list.get(position).getClassid());
                    intent.putExtra("title",morecontent_list.get(position).getTitle());
                    intent.putExtra("titlepic",morecontent_list.get(position).getTitlepic());
                    intent.putExtra("commentnum",morecontent_list.get(position).getCommentnum());

                    // An ismember value of "1" opens ShortVideoPlayDetailsActivity; any other
                    // value opens FilmPlayDetailsActivity.
                    if(morecontent_list.get(position).getIsmember().equals("1")){
                        intent.setClass(VImpressActivity.this,ShortVideoPlayDetailsActivity.class);

                    }else{
                        intent.setClass(VImpressActivity.this,FilmPlayDetailsActivity.class);
                    }
                    startActivity(intent);

                }
            });
    }

    private void getMoreContentData(){
        ReshowAnimation();
        String mainurl = ConstantUrl.baseuri_two+ConstantUrl.method_vimpress;
        RequestParams params = new RequestParams(mainurl);
        params.addParameter("classid",classid);
        // Sends the current PagerIndex, so with PagerIndex 3 and size "20" the server is asked for
        // the third page of twenty items.
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize",PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Surrounding whitespace is trimmed before the text is parsed as JSON.
                result = result.trim();
                resolveData(result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only the failure view is shown, and the list and adapter keep
                // their earlier contents.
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

    private void resolveData(String result) {
        try {
            if(morecontent_list==null){
                morecontent_list=new ArrayList<BigVideo>();
            }
            JSONObject json=new JSONObject(result);
            // Any missing key makes getString throw. The catch below prints it and shows the
            // failure view, so nothing is added.
            String code=json.getString("code");
            // The "info" value is discarded; the read only makes the key required.
            json.getString("info");
            pageTotal=json.getString("pageTotal");
              pageIndex = json.getString("pageIndex");
            // With any code other than "1", the list and the adapter stay untouched and the
            // failure view is shown.
            if(code.equals("1")){
                JSONArray result_array=json.getJSONArray("result");

                //下拉刷新或者建立集合,否则累计相加
                if(morecontent_list!=null&&channel_fragment.getCurrentRefreshStatus()== BGARefreshLayout.RefreshStatus.REFRESHING){
                    //下拉刷新
                    morecontent_list.clear();
                }

                // Every field is read with getString, so a missing key in any item throws. Items
                // added earlier in the same loop stay in the list, but the adapter is not told
                // about them.
                for(int i=0;i<result_array.length();i++){
                    JSONObject videojson=(JSONObject)result_array.get(i);
                    String id=videojson.getString("id");
                    String classid=videojson.getString("classid");
                    String  title= videojson.getString("title");
                    String titleurl= videojson.getString("titleurl");
                    String titlepic=videojson.getString("titlepic");
                    String moviesay=videojson.getString("moviesay");
                    String ismember=videojson.getString("ismember");
                    String  commentnum= videojson.getString("commentnum");
                    String  diggtop= videojson.getString("diggtop");
                    //把客户端播放的路径匹配
                    JSONArray onlinepath_array=videojson.getJSONArray("onlinepath");
                    // Only index 1 is kept. For example, with three paths mp4url becomes the
                    // second one, and with fewer than two it keeps the value from an earlier item.
                    for(int j=0;j<onlinepath_array.length();j++){
                       if(j==1) mp4url=onlinepath_array.get(j).toString();
                    }
                    BigVideo bigVideo=new BigVideo();
                    //保存数据
                    bigVideo.setTitle(title);
                    bigVideo.setId(id);
                    bigVideo.setClassid(classid);
                    bigVideo.setMoviesay(moviesay);
                    bigVideo.setTitleurl(titleurl);
                    bigVideo.setIsmember(ismember);
                    bigVideo.setCommentnum(commentnum);
                    bigVideo.setDiggtop(diggtop);
                    if(titlepic.equals("")){
                        bigVideo.setTitlepic("");
                    }else{
                        bigVideo.setTitlepic(titlepic);
                    }

                    morecontent_list.add(bigVideo);

               }
                // The first successful page creates the adapter on the shared list; later pages
                // pass the same list to setDataChanged.
                if (adapter == null) {
                    adapter = new VImpressAdapter(this, morecontent_list);
                    more_gridview.setAdapter(adapter);
                }else {
                     adapter.setDataChanged(morecontent_list);
                }

                //完成时加载控件关闭
                loadingcommpleteShow();
                //刷新视图
                channel_fragment.endRefreshing();
                // Both end calls are made so that whichever gesture started the request has its
                // indicator closed.
                channel_fragment.endLoadingMore();


            }else{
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
     * 从其他类中获取需要的数据
     */
    private void getData() {
        //获取从其它界面传递的数据
        Intent intent = getIntent();
        classid = intent.getStringExtra("classid");
        title= intent.getStringExtra("title");
        // With no "title" extra, a fixed default heading is shown instead.
        if(title==null){
            channel_type.setText("微印象");
        }else{
            channel_type.setText(title);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // When AppUtils.isSingleActivity reports true, MainActivity is started before
                // finishing; otherwise the activity just finishes.
                if (AppUtils.isSingleActivity(this)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.loading:
                // Retry repeats the request with the current PagerIndex, so a failed load-more
                // asks again for the same page.
                getMoreContentData();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        //下拉刷新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The reset happens one second after the gesture. resolveData then sees the
                // REFRESHING status and clears the list before adding page 1.
                PagerIndex = 1;
                getMoreContentData();
            }
        },1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Load-more only proceeds after a parsed response has set both strings and reported more
        // than one page; otherwise it returns false.
        if(pageTotal != null && pageIndex != null && Integer.parseInt(pageTotal)>1){
            //有多页 可以加载更多
            if(Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){
                channel_fragment.endLoadingMore();
            }else{
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(morecontent_list!=null){
                            //加载更多数据
                            int result= morecontent_list.size()%20;
                            Log.i("TAG","list.size:"+morecontent_list.size());
                            if(result==0){
                                //结果可以整除，加载更多
                                PagerIndex++;
                                getMoreContentData();
                            }else{
                                //结果不可以整除，刷新结束
                                channel_fragment.endLoadingMore();
                            }
                        }
                    }
                },1000);
                // True tells the layout that a load is under way; the indicator stays until
                // endLoadingMore is called.
                return true;
            }

        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Uses the same task check as the back button, then super.onBackPressed still runs.
        if (AppUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);// 用 baidu 时长统计
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this); // 用 baidu 时长统计
    }
}
