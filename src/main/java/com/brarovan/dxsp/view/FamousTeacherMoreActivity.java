/*
 * Lists teachers in a pull-to-refresh RecyclerView and opens a teacher's home page when an item is
 * tapped. initViews sets up the toolbar and adapter, shows the loading overlay and calls
 * setTeacherData. setTeacherData sends one GET request, turns each returned teacher into an
 * ArtExamBean and appends them to mListAll, which is the list the adapter shows. The outcome
 * reaches mHandler as what 1 on success or 0 on failure, and mHandler then hides the overlay or
 * shows the retry screen. Pull-to-refresh and the retry button both run setTeacherData again.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.FamousTeacherMoreArtExamAdapter;
import com.brarovan.dxsp.bean.ArtExamBean;
import com.brarovan.dxsp.bean.ServiceTypeBean;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamousTeacherMoreActivity extends BaseMvcActivity implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_android)
    RecyclerView mRecycleView ;
    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh ;
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar ;
    @BindView(R.id.frame)
    RelativeLayout frame ;
    @BindView(R.id.iv)
    ImageView mImageView ;
    @BindView(R.id.notice)
    TextView notice ;
    @BindView(R.id.loading)
    Button loading ;
    @BindView(R.id.iv_anmintion)
    ImageView iv_anmintion ;
    @BindView(R.id.loading_notice)
    TextView loading_notice ;
    private String[] sourceStrArray ;
    /**
     * Frame animation taken from mImageView by loadAnimation. loadFail and loadSuccess stop it, so
     * loadAnimation must run first; initViews calls it before the first request.
     */
    private  AnimationDrawable ad;

    /**
     * Set by onRefresh. The response path reads it to decide whether to re-attach the adapter
     * data, then resets it to false.
     */
    private  boolean isRefresh = false ;
    /**
     * Holds only the teachers parsed from the latest reply; it is emptied at the start of every
     * response.
     */
    private List<ArtExamBean> mData ;
    /**
     * Accumulates every parsed teacher and is the adapter's data source, so it is also what
     * onItemClick indexes into.
     */
    private List<ArtExamBean> mListAll ;//给下来刷新用的
    private List<ServiceTypeBean> mSerPrice ;
    /**
     * Overwritten for each teacher while parsing, so after a response it holds the price of the
     * last entry.
     */
    private String sevprice;



    private FamousTeacherMoreArtExamAdapter mAdapter ;
    @Override
    protected void initViews() {
        mData = new ArrayList<>();
        mSerPrice = new ArrayList<>();
        mListAll = new ArrayList<>();
        setSupportActionBar(mTitleToolBar) ;
       android.support.v7.app.ActionBar supportActionBar = getSupportActionBar() ;
        if(supportActionBar!=null){
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        // The overflow menu button shows the search icon instead of the default dots.
        mTitleToolBar.setOverflowIcon(android.support.v4.content.ContextCompat.getDrawable(this,R.mipmap.icon_search));
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamousTeacherMoreActivity.this.finish();
            }
        });

        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));

        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setHasFixedSize(true);
        mAdapter = new FamousTeacherMoreArtExamAdapter();
        // The adapter is handed mListAll itself, so appending to that list and calling
        // notifyDataSetChanged updates the screen without calling setNewData again.
        mAdapter.setNewData(mListAll) ;
        mRecycleView.setAdapter(mAdapter);

        mSwipeRefresh.setOnRefreshListener(this);
        mAdapter.setOnItemClickListener(this);
        // The overlay and animation are started before the request, so the success and failure
        // handlers have an animation to stop.
        loadAnimation();
        setTeacherData();
    }





    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_famous_teacher_list;
    }


    /**
     * 这个是获取所签名老师的数据
     */
    private void setTeacherData() {
        Map<String, String> map = new HashMap<>(16);
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        // The request asks for up to 10000 entries in one reply; nothing in this class asks for
        // further pages.
        String sizeNumber = "10000";
        map.put(AppConstant.SHOW_SIZE_KEY, sizeNumber);
        HttpHelper
                .getInstance()
                .get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUARY_ALL_TEACHER, map, new HttpHelper.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        Message mes = mHandler.obtainMessage();
                        Bundle bd = new Bundle();
                        if (mData != null) {
                            mData.clear();
                        }
                        // 下拉刷新时清空旧数据
                        if (mListAll != null && mSwipeRefresh.isRefreshing()) {
                            mListAll.clear();
                        }
                        try {
                            JSONObject jo = new JSONObject(response.trim());
                            // optInt yields 0 when errcode is absent, so a reply without that key
                            // follows the success path.
                            int code = jo.optInt("errcode");
                            JSONObject pageInf = jo.optJSONObject("page");
                            if (code == 0) {
                                JSONArray ja = jo.optJSONArray("data");
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject data = (JSONObject) ja.opt(i);
                                    String teacherid = data.optString("teacherid");
                                    String teachername = data.optString("teachername");
                                    String teacherpic = data.optString("teacherpic");
                                    String colleges = data.optString("colleges");
                                    String fans = data.optString("fans");
                                    String videourl = data.optString("videourl");
                                    String smalltext = data.optString("smalltext");
                                    String content = data.optString("content");
                                    String titlepic = data.optString("titlepic");
                                    String keyboard = data.optString("keyboard");
                                    String firsttitle = data.optString("firsttitle");
                                    String isgood = data.optString("isgood");
                                    String state = data.optString("state");
                                    String type = data.optString("type");
                                    String star = data.optString("star");
                                    String money = data.optString("money");
                                    String cupation = data.optString("cupation");
                                    String fans_total = data.optString("fans_total");
                                    // getJSONArray throws when svrprice is missing or is not an
                                    // array. That sends the whole reply to the failure path, and
                                    // mListAll stays unchanged because addAll has not run yet.
                                    JSONArray svrprice = data.getJSONArray("svrprice");
                                    // opt(0) returns null for an empty array, which gives that
                                    // teacher an empty price.
                                    JSONObject svrpricecon = (JSONObject) svrprice.opt(0);
                                    if (svrpricecon != null) {
                                        sevprice = svrpricecon.optString("sevprice");
                                    } else {
                                        sevprice = "";
                                    }
                                    ArtExamBean mArtExamBean = new ArtExamBean();
                                    mArtExamBean.setTeacherid(teacherid);
                                    mArtExamBean.setTeachername(teachername);
                                    mArtExamBean.setTeacherpic(teacherpic);
                                    mArtExamBean.setColleges(colleges);
                                    mArtExamBean.setFans(fans);
                                    mArtExamBean.setVideourl(videourl);
                                    mArtExamBean.setSmalltext(smalltext);
                                    mArtExamBean.setContent(content);
                                    mArtExamBean.setTitlepic(titlepic);
                                    mArtExamBean.setKeyboard(keyboard);
                                    mArtExamBean.setFirsttitle(firsttitle);
                                    mArtExamBean.setIsgood(isgood);
                                    mArtExamBean.setState(state);
                                    mArtExamBean.setType(type);
                                    mArtExamBean.setStar(star);
                                    mArtExamBean.setMoney(money);
                                    mArtExamBean.setCupation(cupation);
                                    mArtExamBean.setFans_total(fans_total);
                                    mArtExamBean.setSvrprice(sevprice);
                                    mData.add(mArtExamBean);
                                }
                                // The new teachers are appended only after the whole array has
                                // parsed, so a parse error part way through adds none of them.
                                mListAll.addAll(mData);
                                // An empty result still posts what=1, so the loading overlay is
                                // hidden and the spinner stops.
                                if (mData != null && mData.size() > 0) {
                                    // After a pull-to-refresh the adapter is re-pointed at
                                    // mListAll, load-more is re-enabled and the spinner is
                                    // stopped. On other loads the adapter is only notified, and
                                    // swiping is enabled.
                                    if (isRefresh) {
                                        isRefresh = false;
                                        mAdapter.setNewData(mListAll);
                                        mAdapter.setEnableLoadMore(true);
                                        mSwipeRefresh.setRefreshing(false);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                        mSwipeRefresh.setEnabled(true);
                                        mAdapter.loadMoreComplete();
                                    }
                                } else {
                                    isRefresh = false;
                                    mAdapter.notifyDataSetChanged();
                                }
                                mHandler.sendEmptyMessage(1);
                            } else {
                                // A non-zero errcode is reported as what 0 with an empty bundle,
                                // the same message a JSON error produces.
                                mes.setData(bd);
                                mes.what = 0;
                                mes.sendToTarget();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mes.setData(bd);
                            mes.what = 0;
                            mes.sendToTarget();
                        }
                    }

                    @Override
                    public void onFail(Throwable ex) {
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * activity and makes its UI changes there. Both cases stop the swipe spinner before switching
     * the overlay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            String des = bd.getString("desc");
            switch (msg.what) {
                case 0:
                    mSwipeRefresh.setRefreshing(false);
                    loadFail() ;
                    break;

                case 1:
                    mSwipeRefresh.setRefreshing(false);
                    loadSuccess() ;
                    break;
            }

        }
    };


    @Override
    public void onRefresh() {
        AppConstant.DEFAULT_PAGE = 1 ;
        isRefresh = true ;
        setTeacherData() ;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        List<ArtExamBean> data = baseQuickAdapter.getData();
        Intent intent = new Intent();
        intent.putExtra(AppConstant.TEACHER_ID_KEY, data.get(i).getTeacherid());
        intent.setClass(getApplicationContext(), TeacherHomePagerActivity.class);
        startActivity(intent);
    }




    @OnClick(R.id.loading)
    public void submitClick(View view){
        loadAnimation();
        setTeacherData() ;
    }





    // 加载中动画
    private void  loadAnimation(){
        // The swipe layout is made visible again because loadFail hides it.
        mSwipeRefresh.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE) ;
        loading_notice.setVisibility(View.VISIBLE) ;
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast needs R.drawable.frame to be an AnimationDrawable; any other drawable type
        // throws ClassCastException here.
        ad = (AnimationDrawable) mImageView.getDrawable();
        // start is posted so that it runs after the view has been attached and laid out. Starting
        // the animation before that may not animate.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }




    // 加载失败
    private void loadFail(){
        // The list is swapped for the frame overlay, which shows the no-network image, a message
        // and the retry button.
        ad.stop() ;
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE) ;
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        mSwipeRefresh.setVisibility(View.GONE);
    }


    private void  loadSuccess(){
        // Hiding the overlay reveals the list, which the response path has already updated.
        frame.setVisibility(View.GONE);
        ad.stop() ;
    }





}
