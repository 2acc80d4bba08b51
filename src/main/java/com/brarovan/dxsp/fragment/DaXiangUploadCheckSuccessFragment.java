/*
 * Shows a user's videos fetched page by page from the server in a list with pull-to-refresh and
 * load-more, and switches an edit mode when EventBus string events arrive. onCreateView binds the
 * views, reads the stored user id and requests page 1. getData parses each response into BigVideo
 * items held in personMsg_list, which both the adapter and the item click handler read. PagerIndex
 * is the page to request: load-more raises it, pull-to-refresh resets it to 1, and a failed
 * request lowers it again. The refresh layout's current status decides whether a response replaces
 * the list or extends it.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.UploadCheckSuccessAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DaXiangUploadCheckSuccessFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private ListView upload_check_success_fragment_list;
    private View view;
    /**
     * Created on the first response that reaches onSuccess and kept afterwards, so it stays null
     * until then; the same reference is passed to the adapter and indexed by click position.
     */
    private ArrayList<BigVideo> personMsg_list;
    /**
     * Static, so shared by every instance: set true by EDIT_VIDEO_ACTION, false by
     * EDIT_VIDEO_COMPLETE_ACTION and again in onDestroy.
     */
    public static boolean ischeck = false;
    /**
     * pageTotal and pageIndex hold the last response's values as the server sent them and stay
     * null until one is parsed; load-more compares them as integers.
     */
    private String userid, pageTotal, pageIndex;
    private SharedPreferences sp;
    private UploadCheckSuccessAdapter adapter;
    private BGARefreshLayout upload_check_success_loadmore;
    private Handler mHandler;
    private PullRefreshViewHolder refreshViewHolder;
    private AutoRelativeLayout upload_check_success_nodata;
    /**
     * Sent as pageSize; the load-more check divides by the same 10, so the two must change
     * together.
     */
    private String PagerSize = "10";
    /**
     * One-based page number sent with the next request; endLoadFailed keeps it from going below 1.
     */
    private int PagerIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_up_load_check_success, null);
        mHandler = new Handler();
        sp = PrefsUtils.getPrefs(getActivity());
        // initview must run first because the response callback uses the views it binds, and
        // getDataClassid must run before getData because it fills userid; with no stored id an
        // empty string is sent.
        initview();
        getDataClassid();
        getData(userid);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before the first
        // response, which is why the handler checks the adapter for null.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this on the main thread for every posted String; strings other than the two
     * edit actions are ignored, and notifyDataSetChanged makes the visible rows redraw after the
     * flag changes.
     */
    public void onEventMainThread(String edit_video) {
        if (edit_video != null) {
            if (edit_video.equals(AppConstant.EDIT_VIDEO_ACTION)) {
                ischeck = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (edit_video.equals(AppConstant.EDIT_VIDEO_COMPLETE_ACTION)) {
                ischeck = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void getDataClassid() {
        userid = sp.getString("userId", "");
    }

    /**
     * Requests page PagerIndex. On code "success" it either replaces or extends personMsg_list.
     * Any other code or an error leaves the list, ends the refresh/load-more indicators and undoes
     * the page step; a cancel changes nothing.
     */
    private void getData(String userid) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_GetPersonMsg);
        params.addParameter("userid", userid);
        params.addParameter("appkey", "YOUR_APP_KEY");
        // PagerIndex is read when the request is built, so callers set it before calling getData.
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("TAG", "审核过的视频：" + (result.toString()));
                try {
                    // Created before parsing so the list exists even when this response turns out
                    // to be bad.
                    if (personMsg_list == null) {
                        personMsg_list = new ArrayList<BigVideo>();
                    }
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // getString throws JSONException when any of these keys is missing, which
                    // jumps to the catch and counts as a failed load; pageIndex and pageTotal are
                    // stored before code is checked, so even a non-success response updates them.
                    String code = jsonObject.getString("code");
                    String info = jsonObject.getString("info");
                    String result1 = jsonObject.getString("result");
                    pageIndex = jsonObject.getString("pageIndex");
                    String pageSize = jsonObject.getString("pageSize");
                    pageTotal = jsonObject.getString("pageTotal");
                    if (code.equals("success")) {
                        // Only a pull-to-refresh clears the list; the first load and load-more
                        // append. For example, 20 shown items plus a 10-item page 3 gives 30,
                        // while a refresh drops all 20 and keeps only page 1's items.
                        if (personMsg_list != null && upload_check_success_loadmore.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                            personMsg_list.clear();
                        }
                        // A result that is not an array throws here and ends in the catch.
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element must be an object carrying all thirteen keys read
                            // below, or getString throws and the rest of the page is skipped.
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            String id = object.getString("id");
                            String classid = object.getString("classid");
                            String bclassid = object.getString("bclassid");
                            String title = object.getString("title");
                            String time = object.getString("time");
                            String titleurl = object.getString("titleurl");
                            String titlepic = object.getString("titlepic");
                            String moviesay = object.getString("moviesay");
                            String classname = object.getString("classname");
                            String ftitle = object.getString("ftitle");
                            String playnum = object.getString("playnum");
                            String slidepic = object.getString("slidepic");
                            // This local userid hides both the method parameter and the field
                            // inside the loop body.
                            String userid = object.getString("userid");

                            BigVideo video = new BigVideo();
                            video.setTitle(title);
                            video.setBclassid(bclassid);
                            video.setId(id);
                            video.setClassid(classid);
                            video.setMoviesay(moviesay);
                            video.setTime(time);
                            video.setTitleurl(titleurl);
                            video.setTitlepic(titlepic);
                            video.setUserid(userid);
                            video.setSlidepic(slidepic);
                            video.setPlaynum(playnum);
                            video.setFtitle(ftitle);
                            video.setClassname(classname);
                            personMsg_list.add(video);

                        }
                        // The adapter is built once from the list; later responses pass the same
                        // list to dataChange.
                        if (adapter == null) {
                            adapter = new UploadCheckSuccessAdapter(getActivity(), personMsg_list);
                            upload_check_success_fragment_list.setAdapter(adapter);
                        } else {
                            adapter.dataChange(getActivity(), personMsg_list);
                        }
                        // Both indicators are ended because the same path serves refresh and
                        // load-more.
                        upload_check_success_loadmore.endRefreshing();
                        upload_check_success_loadmore.endLoadingMore();
                    } else {
                        endLoadFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    endLoadFailed();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Rolls back the page step, then tells the user the load failed.
                endLoadFailed();
                ToastUtils2.showToast(x.app(), "加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initview() {
        upload_check_success_fragment_list = (ListView) view.findViewById(R.id.upload_check_success_fragment_list);
        upload_check_success_loadmore = (BGARefreshLayout) view.findViewById(R.id.upload_check_success_loadmore);
        upload_check_success_nodata = (AutoRelativeLayout) view.findViewById(R.id.upload_check_success_nodata);
        // ListView shows this view while its adapter is unset or empty, so it covers both a failed
        // first load and an empty result.
        upload_check_success_fragment_list.setEmptyView(view.findViewById(R.id.upload_check_success_nodata));
        // Routes pull and load-more gestures to the two delegate methods at the end of this class.
        upload_check_success_loadmore.setDelegate(this);
        refreshViewHolder = new PullRefreshViewHolder(getActivity(), true);
        upload_check_success_loadmore.setRefreshViewHolder(refreshViewHolder);
        upload_check_success_fragment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position is used directly as an index into personMsg_list, the list the adapter
                // was built from.
                intent.putExtra("id", personMsg_list.get(position).getId());
                intent.putExtra("classid", personMsg_list.get(position).getClassid());
                intent.putExtra("userid", personMsg_list.get(position).getUserid());
                // An ArrayList never equals a String, so this only checks for null.
                if (personMsg_list != null && !personMsg_list.equals("")) {
                    // bclassid "1" opens the film page, anything else the short video page
                    if (personMsg_list.get(position).getBclassid().equals("1")) {
                        intent.setClass(getActivity(), FilmPlayDetailsActivity.class);
                    } else {
                        intent.setClass(getActivity(), ShortVideoPlayDetailsActivity.class);
                    }
                }
                startActivity(intent);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the static flag keeps the next instance from starting in edit mode.
        EventBus.getDefault().unregister(this);
        ischeck = false;
    }

    /**
     * Undoes the increment made by load-more so the same page is asked for again. Example: loading
     * page 3 fails, PagerIndex goes back to 2, and the next load-more requests 3; at 1, as after a
     * refresh, it stays 1.
     */
    private void endLoadFailed() {
        if (PagerIndex > 1) {
            PagerIndex -= 1;
        }
        upload_check_success_loadmore.endRefreshing();
        upload_check_success_loadmore.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bga) {
        // Waits one second before acting, then restarts from page 1.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 is set before the fetch so onSuccess, which sees the REFRESHING status,
                // replaces the list with the first page.
                PagerIndex = 1;
                getData(userid);
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bga) {
        // Load-more runs only after a response has reported more than one page; Integer.parseInt
        // throws NumberFormatException if either value is not a plain integer.
        if (pageTotal != null && pageIndex != null && Integer.parseInt(pageTotal) > 1) {
            // The server's current page has reached the total, e.g. pageTotal "3" with pageIndex
            // "3", so the indicator is closed at once.
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                upload_check_success_loadmore.endLoadingMore();

            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (personMsg_list != null) {
                            // a full last page means more items may follow
                            int size = 10;
                            // With size 10, 20 items give remainder 0 and page 3 is requested,
                            // while 15 items give 5, showing the last page was short, so loading
                            // stops. An empty list also gives 0 and requests the next page.
                            int i = personMsg_list.size() % size;
                            Log.i("TAG", "list.size:" + personMsg_list.size());
                            if (i == 0) {
                                PagerIndex += 1;
                                getData(userid);
                            } else {
                                upload_check_success_loadmore.endLoadingMore();
                            }
                        }
                    }
                }, 1000);

                // True reports that a delayed fetch was scheduled; that fetch ends the indicator
                // itself.
                return true;
            }


            // Both remaining paths return false, including when the indicator was just closed
            // above.
            return false;
        }
        return false;
    }


}
