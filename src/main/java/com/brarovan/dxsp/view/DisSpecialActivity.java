/*
 * Loads the special-topic list from ConstantUrl.baseuri_two plus method_discover_zhuanti through
 * an xUtils GET, builds a BigVideo for each JSON entry and shows them through SpecicalAdapter.
 * getSpecialData, ReshowAnimation, loadingReshow and loadingcommpleteShow move a frame overlay
 * between a loading state, a failure state with retry, and a done state. Row taps open
 * SpecialDetailsActivity for type "1" entries and otherwise hand ftitle to a VIEW intent. When
 * AppUtils.isSingleActivity returns true, both the back icon and the back key start MainActivity
 * before finishing.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SpecicalAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专题
 */
public class DisSpecialActivity  extends Activity  implements View.OnClickListener{
    private ImageView act_special_back;
    private ListView act_special_list;
    /**
     * Backing rows for the list, created on the first onSuccess and only appended to afterwards;
     * the row listener looks entries up by position.
     */
    private ArrayList<BigVideo> zhuanti_list;
    private SpecicalAdapter mztadapter;
    /**
     * Paging fields filled from every parsed response, kept as the raw strings.
     */
    private String pageIndex;
    private String pageTotal;
    /**
     * Container that loadingcommpleteShow hides after success and loadingReshow shows on failure.
     */
    private RelativeLayout frame;
    /**
     * mImageView carries the loading animation and iv_anmintion the failure image; the state
     * methods swap which one is visible.
     */
    private ImageView mImageView;
    private ImageView iv_anmintion;
    private TextView notice;
    private Button loading;
    /**
     * Set by ReshowAnimation from mImageView's drawable. Both other state methods stop it, so
     * ReshowAnimation must run before either of them.
     */
    private AnimationDrawable ad;
    private TextView loading_notice;

    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_special);
        mHandler=new Handler();
        // Views are bound first because getSpecialData calls ReshowAnimation, which uses them at
        // once.
        setUpView();
        getSpecialData();
    }
    //加载数据
    private void getSpecialData() {
        // The overlay is reset to its loading state on the first load and on each retry.
        ReshowAnimation();
        RequestParams params=new RequestParams(ConstantUrl.baseuri_two+ConstantUrl.method_discover_zhuanti);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The list survives between requests, and the rows from each successful response
                // are added to its end.
                if (zhuanti_list==null){
                    zhuanti_list=new ArrayList<BigVideo>();
                }
                try {
                    // trim() strips surrounding whitespace; a body that is not a JSON object goes
                    // straight to the catch.
                    JSONObject jsonObject=new JSONObject(result.trim());
                    // getString throws JSONException when code, pageTotal or pageIndex is missing.
                    // The catch logs it and switches to the retry state.
                    String code=jsonObject.getString("code");
                    pageTotal = jsonObject.getString("pageTotal");
                    pageIndex = jsonObject.getString("pageIndex");
                    // Any code other than "success" switches to the retry state.
                    if (code.equals("success")){
                        //解析获取内部的result数据
                        JSONArray discoverResultJsonArray=jsonObject.getJSONArray("result");
                        for (int i=0;i<discoverResultJsonArray.length();i++){
                            JSONObject discoverResultJsonAarrayJsonObject=discoverResultJsonArray.getJSONObject(i);
                            String classid=discoverResultJsonAarrayJsonObject.getString("classid");
                            String classname=discoverResultJsonAarrayJsonObject.getString("classname");
                            String ftitle=discoverResultJsonAarrayJsonObject.getString("ftitle");
                            String id=discoverResultJsonAarrayJsonObject.getString("id");
                            String moviesay=discoverResultJsonAarrayJsonObject.getString("moviesay");
                            String playnum=discoverResultJsonAarrayJsonObject.getString("playnum");
                            String slidepic=discoverResultJsonAarrayJsonObject.getString("slidepic");
                            String type=discoverResultJsonAarrayJsonObject.getString("type");
                            String time=discoverResultJsonAarrayJsonObject.getString("time");
                            String title=discoverResultJsonAarrayJsonObject.getString("title");
                            String titlepic=discoverResultJsonAarrayJsonObject.getString("titlepic");
                            String titleurl=discoverResultJsonAarrayJsonObject.getString("titleurl");
                            BigVideo discoverBean=new BigVideo();
                            discoverBean.setClassid(classid);
                            discoverBean.setClassname(classname);
                            discoverBean.setFtitle(ftitle);
                            discoverBean.setId(id);
                            discoverBean.setMoviesay(moviesay);
                            discoverBean.setPlaynum(playnum);
                            discoverBean.setSlidepic(slidepic);
                            discoverBean.setTime(time);
                            discoverBean.setTitle(title);
                            discoverBean.setTitlepic(titlepic);
                            discoverBean.setTitleurl(titleurl);
                            discoverBean.setType(type);
                            //然后放到集合中
                            zhuanti_list.add(discoverBean);
                        }
                        // The first success attaches a new adapter; later successes refresh the
                        // existing adapter through setDataChanged.
                        if (mztadapter == null) {
                            mztadapter = new SpecicalAdapter(DisSpecialActivity.this,zhuanti_list);
                            act_special_list.setAdapter(mztadapter);
                        } else {
                            mztadapter.setDataChanged(zhuanti_list);
                        }
                        // Only a fully parsed success hides the overlay; the else branch and the
                        // catch both show the retry state.
                        loadingcommpleteShow();
                    } else {
                        loadingReshow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingReshow();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            // A failed request switches to the retry state. Its button calls getSpecialData
            // again, which restarts the animation.
            loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setUpView() {
        act_special_back=(ImageView)findViewById(R.id.act_special_back);
        act_special_list=(ListView)findViewById(R.id.act_special_list);
        frame=(RelativeLayout)findViewById(R.id.frame);
        mImageView=(ImageView)findViewById(R.id.iv);
        notice=(TextView)findViewById(R.id.notice);
        loading=(Button)findViewById(R.id.loading);
        iv_anmintion=(ImageView)findViewById(R.id.iv_anmintion);
        loading_notice=(TextView)findViewById(R.id.loading_notice);
        //设置单击事件
        loading.setOnClickListener(this);
        act_special_back.setOnClickListener(this);
        //设置item的监听
        act_special_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if ((zhuanti_list.get(i).getTitleurl() != null || !zhuanti_list.get(i).getTitleurl().equals(""))
                        && (zhuanti_list.get(i).getTitleurl().contains("http://") || zhuanti_list.get(i).getTitleurl().contains("https://"))) {
                    // Type "1" entries open SpecialDetailsActivity with titleurl to load, ftitle
                    // to share, and the picture, title and description. Other types open ftitle
                    // through the system VIEW intent.
                    if (zhuanti_list.get(i).getType().equals("1")) {
                        //专题
                        Intent intent = new Intent(DisSpecialActivity.this, SpecialDetailsActivity.class);
                        intent.putExtra("special_url", zhuanti_list.get(i).getTitleurl());
                        intent.putExtra("special_share_url", zhuanti_list.get(i).getFtitle());
                        intent.putExtra("special_pic", zhuanti_list.get(i).getTitlepic());
                        intent.putExtra("special_title", zhuanti_list.get(i).getTitle());
                        intent.putExtra("special_moviesay", zhuanti_list.get(i).getMoviesay());
                        startActivity(intent);

                    } else {
                        //外链跳转到浏览器
                        Uri uri = Uri.parse(zhuanti_list.get(i).getFtitle());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            }
        });
    }
    //帧动画父控件
    private void ReshowAnimation(){
        // Restores what loadingReshow changed: the list, animation image and loading text are
        // shown, and the retry button, failure image and notice are hidden.
        act_special_list.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The field is refreshed from the drawable just set, so later stop() calls reach the
        // animation that is running.
        ad=(AnimationDrawable)mImageView.getDrawable();
        // Posting defers start() until the current call, such as onCreate, has returned.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }
    //重新加载
    private void loadingReshow(){
        // Showing frame here keeps the failure state visible even if loadingcommpleteShow hid the
        // overlay before.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        act_special_list.setVisibility(View.GONE);
    }
    //完成加载
    private void loadingcommpleteShow(){
        // Hides the whole overlay and stops the animation; ReshowAnimation has already made the
        // list visible.
        frame.setVisibility(View.GONE);
        ad.stop();
    }
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.act_special_back:
                //返回键
                if(AppUtils.isSingleActivity(DisSpecialActivity.this)){
                    startActivity(new Intent(DisSpecialActivity.this,MainActivity.class));
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.loading:
                // The retry button appears only after loadingReshow, and it repeats the full
                // request including the loading animation.
                getSpecialData();
                break;
        }
    }
    public void onBackPressed() {
        // The back key follows the same branch as the back icon, and super.onBackPressed runs
        // afterwards, once finish() has already been called.
        if(AppUtils.isSingleActivity(DisSpecialActivity.this)){
            startActivity(new Intent(DisSpecialActivity.this,MainActivity.class));
            finish();
        }else {
                finish();
            }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to StatService, matching the onResume call below.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }
}
