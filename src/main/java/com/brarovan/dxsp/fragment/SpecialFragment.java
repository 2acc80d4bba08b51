/*
 * Shows a paged list of topic items (classid 3, five per page) fetched over HTTP, with
 * pull-to-refresh and load-more from BGARefreshLayout. getData shows a loading animation and
 * requests page PagerIndex. Its callback clears the list when a refresh is running, appends the
 * parsed items, updates the adapter and hides the loading frame; on failure it shows a retry
 * layout whose button calls getData again. Refresh resets PagerIndex to 1 after a one-second
 * delay. Load-more checks pageTotal and pageIndex from the last response and advances only when
 * the list size is a multiple of five.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SpecicalAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.view.MainActivity;
import com.brarovan.dxsp.view.SpecialDetailsActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acting as the refresh layout's delegate makes it call the two callback methods at the end of
 * this class on pull-down and on scroll to the bottom.
 */
public class SpecialFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private Handler mHandler;
    private View view;
    /**
     * Set in onActivityCreated; used as the context for the adapter and to start activities on row
     * clicks.
     */
    private MainActivity activity;
    /**
     * Assigned in ReshowAnimation. Both loadingReshow and loadingcommpleteShow stop it, which
     * works because getData always calls ReshowAnimation before sending a request.
     */
    private AnimationDrawable ad;// animationDrawable
    private RelativeLayout frame;
    private ImageView mImageView, iv_anmintion;
    private TextView notice, loading_notice;

    private Button loading;
    private ArrayList<BigVideo> zhuanti_list;
    private ListView zhuantimListView = null;
    private SpecicalAdapter mztadapter;
    /**
     * The load-more check uses a hard-coded 5 that must match this page size.
     */
    private String PagerSize = "5";//每页包含的记录数
    /**
     * Both strings come from the most recent parsed response and describe the server's paging.
     */
    private String pageTotal;
    private String pageIndex;
    /**
     * One-based page number sent as pageIndex; set to 1 on refresh and raised by one per
     * load-more.
     */
    private int PagerIndex = 1;
    private BGARefreshLayout zhuanti_loadmore = null;
    private boolean flag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //主布局
        view = inflater.inflate(R.layout.fragment_zhuanti, container, false);
        //获取Handler对象
        mHandler = new Handler();
        //加载动画,动画效果,警告,失败
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        //点击重新加载
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        //初始化刷新视图
        initRefreshView();
        // Must follow initRefreshView, because getData and its callback use zhuanti_loadmore.
        getData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (MainActivity) getActivity();
    }

    //初始化刷新数据
    private void initRefreshView() {
        zhuanti_loadmore = (BGARefreshLayout) view.findViewById(R.id.zhuanti_loadmore);
        zhuantimListView = (ListView) view.findViewById(R.id.zhuantimListView);
        // 为BGARefreshLayout 设置代理
        zhuanti_loadmore.setDelegate(this);
        // 设置下拉刷新
        PullRefreshViewHolder pullRefreshViewHolder = new PullRefreshViewHolder(getActivity(),true);
        //设置刷新控件
        zhuanti_loadmore.setRefreshViewHolder(pullRefreshViewHolder);
        //自定义加载中文字
        pullRefreshViewHolder.setLoadingText("正在加载...");

        zhuantimListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是不是空值
                if (zhuanti_list.get(position).getTitleurl()!=null || !zhuanti_list.get(position).getTitleurl().equals("")) {
                    //判断网络路径是否正确
                    if (zhuanti_list.get(position).getTitleurl().contains("http://") || zhuanti_list.get(position).getTitleurl().contains("https://")) {
                        //获得数据类型
                        if (zhuanti_list.get(position).getType().equals("1")) {
                            //进入专题播放界面
                            Intent intent = new Intent(activity, SpecialDetailsActivity.class);
                            intent.putExtra("special_url", zhuanti_list.get(position).getTitleurl());
                            intent.putExtra("special_share_url", zhuanti_list.get(position).getFtitle());
                            intent.putExtra("special_pic", zhuanti_list.get(position).getTitlepic());
                            intent.putExtra("special_title", zhuanti_list.get(position).getTitle());
                            intent.putExtra("special_moviesay", zhuanti_list.get(position).getMoviesay());
                            activity.startActivity(intent);

                        }else {//访问网络
                            // The URI opened here is ftitle, even though the http check above was
                            // made on titleurl.
                            Uri packageURI = Uri.parse(zhuanti_list.get(position).getFtitle());
                            Intent intent = new Intent(Intent.ACTION_VIEW, packageURI);
                            activity.startActivity(intent);

                        }
                    }
                }
            }
        });
    }

    /**
     * 数据重载,请求刷新
     */
    private void ReshowAnimation() {
        // Switches the loading area to its busy state: hides the retry button, the failure image
        // and the notice, and shows the animated image with its text. The frame's own visibility
        // is left unchanged.
        zhuanti_loadmore.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);

        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        //把缓冲的动画效果加入到ImageView中
        mImageView.setImageResource(R.drawable.frame);
        //加载中
        loading_notice.setText("加载中...");
        //动态动画
        ad = (AnimationDrawable) mImageView.getDrawable();
        //开始启动动画
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                // Start is posted so that it runs on a later pass of the UI thread's message
                // queue, after the drawable has been set on the ImageView.
                ad.start();
            }
        });


    }

    /**
     * 网络请求失败
     */
    private void loadingReshow() {
        // Turns the loading area into the failure state: stops the animation, shows the no-network
        // image, text and retry button, and shows the frame in place of the list.
        ad.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);

        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        //失败
        iv_anmintion.setImageResource(R.drawable.nonetwork);

        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        //显示重新加载主布局
        frame.setVisibility(View.VISIBLE);
        zhuanti_loadmore.setVisibility(View.GONE);
    }

    /**
     * 数据请求完毕,隐藏重加载布局
     */
    private void loadingcommpleteShow() {
        // Only the frame is hidden here; the list layout was already made visible by
        // ReshowAnimation.
        frame.setVisibility(View.GONE);
        ad.stop();

    }

    /**
     * 请求数据
     */
    private void getData() {
        //数据展示中动画刷新
        ReshowAnimation();
        //拼接网络路径
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_movieList_zhuanti);
        //分类id为3
        params.addParameter("classid","3");
        //当前页数
        params.addParameter("pageIndex",PagerIndex);
        //每页记录数
        params.addParameter("pageSize",PagerSize);
        // All paths in onSuccess end both the refresh and the load-more indicators, whichever
        // action started the request.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //判断集合对象
                if (zhuanti_list == null) {
                    // Created lazily on the first response, so click and load-more handlers see
                    // null until then.
                    zhuanti_list = new ArrayList<>();
                }
                try {
                    JSONObject json = new JSONObject(result.trim());
                    String code = json.getString("code");
                    // These fields are read before code is checked. If any is missing, the
                    // JSONException skips the list update and shows the retry layout.
                    pageTotal = json.getString("pageTotal");
                    pageIndex = json.getString("pageIndex");
                    // Only "success" updates the list. Any other code shows the retry layout.
                    if (code.equals("success")){
                        JSONArray result_array = json.getJSONArray("result");
                        if (zhuanti_list != null){
                            // Only a pull-to-refresh replaces the list; any other status appends.
                            // For example, a load-more for page 2 adds five items after the first
                            // five.
                            if (zhuanti_loadmore.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                                zhuanti_list.clear();
                            }
                        }
                        for (int i = 0; i < result_array.length(); i++) {
                            JSONObject object = result_array.getJSONObject(i);
                            String classid = object.getString("classid");
                            String classname = object.getString("classname");
                            String ftitle = object.getString("ftitle");
                            String id = object.getString("id");
                            String moviesay = object.getString("moviesay");
                            String playnum = object.getString("playnum");
                            String slidepic = object.getString("slidepic");
                            String type = object.getString("type");
                            String time = object.getString("time");
                            String title = object.getString("title");
                            String titlepic = object.getString("titlepic");
                            String titleurl = object.getString("titleurl");

                            //把数据存进实体类
                            BigVideo video = new BigVideo();
                            video.setClassid(classid);
                            video.setClassname(classname);
                            video.setFtitle(ftitle);
                            video.setId(id);
                            video.setMoviesay(moviesay);
                            video.setPlaynum(playnum);
                            video.setSlidepic(slidepic);
                            video.setTime(time);
                            video.setTitle(title);
                            video.setTitlepic(titlepic);
                            video.setTitleurl(titleurl);
                            video.setType(type);
                            //添加进集合
                            zhuanti_list.add(video);
                        }
                        //判断适配器是否为空，
                        if (mztadapter == null) {
                            // The adapter is created once, on the first successful page; later
                            // pages go through setDataChanged with the same list.
                            mztadapter = new SpecicalAdapter(activity, zhuanti_list);
                            //ListView添加数据
                            zhuantimListView.setAdapter(mztadapter);

                        } else {
                            //如果有数据，则数据可以改变
                            mztadapter.setDataChanged(zhuanti_list);
                        }
                        //隐藏数据等待动画
                        loadingcommpleteShow();
                        // Both indicators are ended because this callback serves refresh and
                        // load-more alike.
                        zhuanti_loadmore.endRefreshing();
                        // 结束加载更多
                        zhuanti_loadmore.endLoadingMore();
                    } else {
                        loadingReshow();
                        zhuanti_loadmore.endRefreshing();
                        zhuanti_loadmore.endLoadingMore();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed or incomplete reply is handled like a failed request, with the
                    // retry layout shown.
                    loadingReshow();
                    zhuanti_loadmore.endRefreshing();
                    zhuanti_loadmore.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                /**
                 * 请求失败,重新加载按钮
                 */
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
    /**
     * 请求刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a one-second delay, the page resets to 1 and the list is reloaded; the layout is
        // still refreshing then, so the callback clears the old rows first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                flag = true;
                PagerIndex = 1;
                getData();
            }
        }, 1000);

    }

    /**
     * 加载
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // pageTotal and pageIndex are set only by a parsed response; until then they are null and
        // nothing more is loaded.
        if (pageTotal == null || pageIndex == null || Integer.parseInt(pageTotal) <= 1){
            //如果总页数只有1就不加载
            return false;
        }
        // For example, pageTotal "3" with pageIndex "3" stops here, while pageIndex "2" falls
        // through and loads more.
        if(Integer.parseInt(pageTotal)<=Integer.parseInt(pageIndex)){
            //不加载
            zhuanti_loadmore.endLoadingMore();
            return false;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (zhuanti_list!=null){
                    // A full set of pages leaves no remainder: ten items give 0, so page 3 is
                    // requested. A short last page, such as twelve items giving 2, ends loading
                    // instead.
                    int count = zhuanti_list.size()%5;
                    Log.i("TAG","list.size:"+zhuanti_list.size());
                    if (count == 0){
                        PagerIndex = PagerIndex + 1;
                        getData();
                    } else {
                        zhuanti_loadmore.endLoadingMore();
                    }
                }

            }

        }, 1000);
        // Returning true lets load-more proceed; the indicator is ended later, either by the
        // request callback or by the short-page branch above.
        return true;//是否继续执行false就是不执行了
    }
}
