/*
 * Shows a ranked movie list. It requests one page of movies for classid 1 ordered by playnum,
 * parses the JSON into BigVideo items and hands them to FragmentPhListAdapter. Tapping a row opens
 * FilmPlayDetailsActivity with that item's id, classid, title and titlepic. getPhData is the
 * single fetch path, called from onActivityCreated, from the retry button and from a pull-down
 * refresh, which first empties ph_list. Each fetch shows the animated loading overlay, then hides
 * it on success or swaps it for a failure panel with a retry button.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import com.brarovan.dxsp.adapter.FragmentPhListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 排行榜 fragment
 */

public class PhFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private BGARefreshLayout fragment_paihang = null;
    /**
     * Page size sent as the pageSize query value.
     */
    private String PagerSize = "10";
    /**
     * Page number sent with every request; nothing in this class changes it, so each fetch asks
     * for page 1.
     */
    private int PagerIndex = 1;
    /**
     * Created on the first successful response and shared with the adapter; item-click positions
     * index straight into it.
     */
    private ArrayList<BigVideo> ph_list;
    private FragmentPhListAdapter adapter;
    private ListView phmListView;
    /**
     * Set in onActivityCreated; used as the adapter's context and as the source of the
     * detail-screen intent.
     */
    private MainActivity activity;
    /**
     * Created in onActivityCreated, so a pull-down refresh can only be scheduled after that point.
     */
    private Handler mHandler;
    private ImageView mImageView;
    private RelativeLayout frame;
    private Button loading;
    /**
     * Set by ReshowAnimation. loadingReshow and loadingcommpleteShow both call stop on it, which
     * works because each path into them goes through getPhData, and getPhData calls
     * ReshowAnimation first.
     */
    private AnimationDrawable loadingAnimation;
    private TextView notice;
    private ImageView iv_anmintion;
    private TextView loading_notice;
    private String mp4url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_phang, container, false);
        frame = (RelativeLayout) view.findViewById(R.id.frame);
        mImageView = (ImageView) view.findViewById(R.id.iv);
        notice = (TextView) view.findViewById(R.id.notice);
        loading = (Button) view.findViewById(R.id.loading);
        iv_anmintion = (ImageView) view.findViewById(R.id.iv_anmintion);
        loading_notice = (TextView) view.findViewById(R.id.loading_notice);
        loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reruns the whole fetch, which first puts the loading state back.
                getPhData();
            }
        });
        // Must run after view is inflated, since it looks up the list and the refresh layout
        // inside it.
        initRefreshView();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity.
        activity = (MainActivity) getActivity();
        mHandler = new Handler();
        // First load; it runs here and not in onCreateView because the success path needs activity
        // to build the adapter.
        getPhData();
    }

    private void initRefreshView() {

        phmListView = (ListView) view.findViewById(R.id.phmListView);

        fragment_paihang = (BGARefreshLayout) view.findViewById(R.id.fragment_paihang);
        // Routes pull-down and pull-up gestures to the two delegate methods at the bottom of this
        // class.
        fragment_paihang.setDelegate(this);

        // With the footer hidden and onBGARefreshLayoutBeginLoadingMore returning false, only
        // pull-down refresh is available.
        fragment_paihang.setIsShowLoadingMoreView(false);

        PullRefreshViewHolder refreshViewHolder = new PullRefreshViewHolder(getActivity(), true);
        fragment_paihang.setRefreshViewHolder(refreshViewHolder);

        refreshViewHolder.setLoadingText("正在加载...");
        phmListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                // position is used directly as an index into ph_list, which matches because no
                // header views are added to this list and the adapter is built on the same list.
                intent.putExtra("id", ph_list.get(position).getId());
                intent.putExtra("classid", ph_list.get(position).getClassid());
                intent.putExtra("title", ph_list.get(position).getTitle());
                intent.putExtra("titlepic", ph_list.get(position).getTitlepic());
                intent.setClass(activity, FilmPlayDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    //加载动画
    private void ReshowAnimation() {
        //显示主页面
        fragment_paihang.setVisibility(View.VISIBLE);
        // frame is not made visible here, so once a successful load has hidden it, later fetches
        // run without the overlay; only loadingReshow shows it again.
        loading.setVisibility(View.GONE);
        mImageView.setVisibility(View.VISIBLE);
        loading_notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.GONE);
        notice.setVisibility(View.GONE);
        // The cast below requires R.drawable.frame to be an animation-list drawable; any other
        // drawable type throws ClassCastException.
        mImageView.setImageResource(R.drawable.frame);
        loading_notice.setText("加载中...");
        loadingAnimation = (AnimationDrawable) mImageView.getDrawable();
        // Starting is posted to the view's queue so it runs once the image view is attached; an
        // AnimationDrawable started too early can stay on its first frame.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
    }

    //加载失败
    private void loadingReshow() {
        loadingAnimation.stop();
        mImageView.setVisibility(View.GONE);
        loading_notice.setVisibility(View.GONE);
        notice.setVisibility(View.VISIBLE);
        iv_anmintion.setVisibility(View.VISIBLE);
        iv_anmintion.setImageResource(R.drawable.nonetwork);
        notice.setText("加载失败,请检查您的网络状况");
        loading.setVisibility(View.VISIBLE);
        frame.setVisibility(View.VISIBLE);
        // Hiding the refresh layout leaves only the failure image, message and retry button on
        // screen.
        fragment_paihang.setVisibility(View.GONE);
    }

    /**
     * 加载完成
     */
    private void loadingcommpleteShow() {
        // Hiding frame removes the whole overlay; the refresh layout is still visible from
        // ReshowAnimation.
        frame.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    //获取排行榜Data
    private void getPhData() {
        // Runs before the request so a failure panel left from an earlier attempt is replaced by
        // the loading state.
        ReshowAnimation();
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_movieList);
        params.addParameter("classid", "1");
        params.addParameter("orderby", "playnum");
        // The page index goes in as an int, while pageSize is sent from the String field.
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (null == ph_list) {
                        ph_list = new ArrayList<>();
                    }
                    // trim strips surrounding whitespace before parsing. getString on the next
                    // lines throws JSONException if code or info is absent, which lands in the
                    // catch below.
                    JSONObject object = new JSONObject(result.trim());
                    String code = object.getString("code");
                    String info = object.getString("info");
                    // Any other code leaves the list as it is and shows the retry state.
                    if (code.equals("success")) {
                        // getString throws when any of the eleven keys is missing, so one
                        // incomplete item aborts the rest of the array while items already added
                        // stay in ph_list.
                        JSONArray jsonArray = object.getJSONArray("result");//获取result数组
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject info_item = (JSONObject) jsonArray.get(i);
                            String classid = info_item.getString("classid");
                            String classname = info_item.getString("classname");
                            String ftitle = info_item.getString("ftitle");
                            String id = info_item.getString("id");
                            String title = info_item.getString("title");
                            String time = info_item.getString("time");
                            String playnum = info_item.getString("playnum");
                            String bigupic = info_item.getString("slidepic");
                            String titleurl = info_item.getString("titleurl");
                            String titlepic = info_item.getString("titlepic");
                            String moviesay = info_item.getString("moviesay");
                            BigVideo video = new BigVideo();
                            // An empty title is replaced by the placeholder text, so no row shows
                            // a blank title.
                            video.setTitle(title.equals("") ? "暂无标题" : title);
                            video.setId(id);
                            video.setClassid(classid);
                            video.setMoviesay(moviesay);
                            video.setTime(time);
                            video.setTitleurl(titleurl);
                            // An empty titlepic is stored as the four-letter string "null", not as
                            // a null reference.
                            if (titlepic.equals("")) {
                                video.setTitlepic("null");
                            } else {
                                video.setTitlepic(titlepic);
                            }
                            // Items are appended; only the pull-down path clears ph_list, so a
                            // retry keeps whatever earlier attempts added.
                            ph_list.add(video);
                        }
                        // The adapter is built once on ph_list; later fetches pass the same list
                        // to setDataChanged.
                        if (null == adapter) {
                            adapter = new FragmentPhListAdapter(activity, ph_list);
                            phmListView.setAdapter(adapter);
                        } else {
                            adapter.setDataChanged(ph_list);
                        }
                        // Stops the pull-down header when this fetch came from a refresh.
                        fragment_paihang.endRefreshing();
                        loadingcommpleteShow();
                    } else {
                        fragment_paihang.endRefreshing();
                        loadingReshow();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The adapter is refreshed with any items added before the parse error.
                    if (adapter != null) {
                        adapter.setDataChanged(ph_list);
                    }
                    fragment_paihang.endRefreshing();
                    loadingReshow();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show the same failure panel as a bad response.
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

    //下拉
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // After a pull, the clear and refetch run 1000 ms later. Clearing first and notifying the
        // adapter empties the rows, so the page-1 response replaces them instead of adding to
        // them.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null !=ph_list){
                    ph_list.clear();
                    if (adapter != null) {
                        adapter.setDataChanged(ph_list);
                    }
                }
                getPhData();
            }
        }, 1000);
    }

    //上拉
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means a pull-up never starts loading more.
        return false;
    }
}
