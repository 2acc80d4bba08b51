/*
 * Shows a ranked list of videos loaded from the URL built from ConstantUrl.baseuri_two and
 * method_discover_rank, with a loading overlay, a failure panel with a retry button, and
 * pull-to-refresh. onCreate binds the views and starts the first fetch. getTopListData shows the
 * loading animation, sends the request through xUtils HTTP and, when the result code is "1",
 * appends parsed BigVideo entries to ph_list. That list feeds the TopListAdapter and is also read
 * by the item-click handler. Pull-to-refresh clears the list after a one-second delay and fetches
 * again, while the retry button fetches again without clearing. Tapping an entry opens
 * FilmPlayDetailsActivity with that entry's id, class id, title and picture.
 */
package com.brarovan.dxsp.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.TopListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.SwipeRefreshView;
import com.brarovan.dxsp.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * File Name:DisTopListActivity.java
 * Describe:排行利表单页
 */

public class DisTopListActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private ImageView act_top_list_back;
    private SwipeRefreshView act_top_list_load_more;
    private ListView act_top_list;
    /**
     * Runs the delayed refetch for pull-to-refresh; it is created in onCreate before any refresh
     * can fire.
     */
    private Handler mHandler;
    private TopListAdapter adapter;
    private String PagerSize = "10";
    private int PagerIndex = 1;

    /**
     * Rows parsed from the response. The list is handed to the adapter on every update, and item
     * clicks read it by position, so it must match what the list shows.
     */
    private ArrayList<BigVideo> ph_list;
    private ArrayList<BigVideo> zhuanti_list;

    private RelativeLayout frame;
    private ImageView mImageView;
    private TextView notice;
    private Button loading;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    /**
     * Loading animation taken from mImageView's drawable in reshowAnimation. loadingReshow and
     * loadingcommpleteShow stop it, so they rely on a fetch having set it first.
     */
    private AnimationDrawable ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dis_top_list);
        mHandler = new Handler();
        // Views must be bound before getTopListData, because its first step changes their
        // visibility and starts the animation.
        setUpView();
        getTopListData();
    }

    /**
     * 默认加载数据
     */
    private void getTopListData() {
        reshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_discover_rank);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // The list is created before any parsing, so the catch block below can always
                    // clear it. Entries are appended, not replaced, so a fetch without clearing
                    // first adds to the existing rows.
                    if (ph_list == null) {
                        ph_list = new ArrayList<>();
                    }
                    JSONObject jsonObject = new JSONObject(s.trim());
                    String result = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    // Only code "1" fills the list; other codes stop the spinner and show the
                    // retry panel.
                    if (result.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException if any of these keys is missing.
                            // Parsing stops at that entry, and the list is emptied and the retry
                            // panel shown.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String classid = object.getString("classid");
                            String classname = object.getString("classname");
                            String ftitle = object.getString("ftitle");
                            String id = object.getString("id");
                            String title = object.getString("title");
                            String time = object.getString("time");
                            String playnum = object.getString("playnum");
                            String slidepic = object.getString("slidepic");
                            String titleurl = object.getString("titleurl");
                            String titlepic = object.getString("titlepic");
                            String moviesay = object.getString("moviesay");

                            BigVideo bigVideo = new BigVideo();
                            // An empty title is replaced with placeholder text, and an empty
                            // picture URL is stored as the literal string "null" instead of
                            // staying empty.
                            bigVideo.setTitle(title.equals("") ? "暂无标题" : title);
                            bigVideo.setId(id);
                            bigVideo.setClassid(classid);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setTime(time);
                            bigVideo.setTitleurl(titleurl);

                            if (titlepic.equals("")) {
                                bigVideo.setTitlepic("null");
                            }else{
                                bigVideo.setTitlepic(titlepic);
                            }

                            ph_list.add(bigVideo);
                        }
                        // The adapter is created only on the first successful load; later loads
                        // pass the updated list through setDataChanged.
                        if (adapter == null){
                            adapter = new TopListAdapter(DisTopListActivity.this,ph_list);
                            act_top_list.setAdapter(adapter);
                        }else{
                            adapter.setDataChanged(ph_list);
                        }
                        // Both branches stop the pull-to-refresh spinner; this one then hides the
                        // loading overlay.
                        act_top_list_load_more.setRefreshing(false);
                        loadingcommpleteShow();
                    } else {
                        act_top_list_load_more.setRefreshing(false);
                        loadingReshow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ph_list.clear();
                    if (adapter != null) {
                        adapter.setDataChanged(ph_list);
                    }
                    act_top_list_load_more.setRefreshing(false);
                    loadingReshow();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network or HTTP failure shows the retry panel and leaves the list as it is.
                loadingReshow();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void setUpView() {
        act_top_list_back = (ImageView) findViewById(R.id.act_top_list_back);
        act_top_list_load_more = (SwipeRefreshView) findViewById(R.id.act_top_list_load_more);
        act_top_list = (ListView) findViewById(R.id.act_top_list);

        frame = (RelativeLayout) findViewById(R.id.frame);
        mImageView = (ImageView) findViewById(R.id.iv);
        notice = (TextView) findViewById(R.id.notice);
        loading = (Button) findViewById(R.id.loading);
        iv_anmintion = (ImageView) findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) findViewById(R.id.loading_notice);

        act_top_list_load_more.setOnRefreshListener(this);
        loading.setOnClickListener(this);
        act_top_list_back.setOnClickListener(this);
        act_top_list_load_more.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_light, android.R.color.holo_red_light);
        act_top_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The clicked position is used directly as an index into ph_list, and these extras
                // carry that entry's fields to FilmPlayDetailsActivity.
                intent.putExtra("id", ph_list.get(i).getId());
                intent.putExtra("classid", ph_list.get(i).getClassid());
                intent.putExtra("title", ph_list.get(i).getTitle());
                intent.putExtra("titlepic",ph_list.get(i).getTitlepic());
                intent.setClass(DisTopListActivity.this, FilmPlayDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // 1000 ms after the pull gesture, the list is emptied and the adapter notified, then data
        // is fetched again. Clearing first keeps the appended results from adding to the old rows.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ph_list != null) {
                    ph_list.clear();
                    if (adapter != null) {
                        adapter.setDataChanged(ph_list);
                    }
                }
                getTopListData();
            }
        }, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_top_list_back:
                // When AppUtils.isSingleActivity returns true, MainActivity is started before this
                // screen finishes; otherwise the screen only finishes.
                if (AppUtils.isSingleActivity(DisTopListActivity.this)) {
                    Intent intent = new Intent(DisTopListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.loading:
                // The retry button fetches again without clearing ph_list.
                getTopListData();
                break;
        }
    }

    private void reshowAnimation() {
        // Shows the list container and the loading image and text, and hides the failure image,
        // the notice and the retry button. frame itself is not made visible here.
        act_top_list_load_more.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        // The cast needs R.drawable.frame to load as an AnimationDrawable, or it throws
        // ClassCastException. start is posted to the view's queue, so it runs after the current UI
        // work and not during this call.
        ad = (AnimationDrawable) mImageView.getDrawable();
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });
    }

    private void loadingReshow() {
        // Stops the animation and swaps the loading image and text for the no-network image, the
        // failure notice and the retry button. It also shows frame and hides the list container.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        act_top_list_load_more.setVisibility(View.GONE);
    }

    private void loadingcommpleteShow() {
        // Hides the overlay frame so the list shows, and stops the animation.
        frame.setVisibility(View.GONE);
        ad.stop();
    }

    @Override
    public void onBackPressed() {
        // Takes the same branch as the back button, then also runs super.onBackPressed after
        // finish has been called.
        if (AppUtils.isSingleActivity(DisTopListActivity.this)) {
            Intent intent = new Intent(DisTopListActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports this page's pause and resume to the Baidu mobile statistics SDK from the
        // matching lifecycle callbacks.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

}
