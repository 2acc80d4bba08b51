/*
 * Shows a user's videos from the server method named by ConstantUrl.method_uploadsuccess in a
 * paged list with pull-to-refresh and load-more, and switches an edit mode on EventBus string
 * events. onCreateView binds the views, reads the stored user id through getData and requests page
 * 1 with getcompvideo. Each response becomes BigVideo items in comvideo, which the adapter
 * displays. PagerIndex is the page to request: load-more raises it, refresh resets it to 1 and a
 * failed request lowers it again. The adapter and the failure toast use the activity captured in
 * onActivityCreated.
 */
package com.brarovan.dxsp.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DaXiangUploadedAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.pullview.PullRefreshViewHolder;
import com.brarovan.dxsp.utils.PrefsUtils;
import com.brarovan.dxsp.utils.ToastUtils2;
import com.brarovan.dxsp.view.UploadVideoActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DaXiangUploadedFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private View view;
    private ListView uploaded_fragment_list;
    private String userid, pageTotal, pageIndex;
    private boolean flag = true;
    private DaXiangUploadedAdapter adapter;
    /**
     * Created on the first response that reaches onSuccess; a refresh clears it and load-more
     * appends to it.
     */
    private ArrayList<BigVideo> comvideo;
    private SharedPreferences sp;
    private List<Integer> id = new ArrayList<>();
    /**
     * Assigned in onActivityCreated, which the fragment lifecycle calls after onCreateView, so it
     * is still null while onCreateView runs.
     */
    private UploadVideoActivity activity;
    /**
     * Static and shared across instances: true after EDIT_VIDEO_ACTION, false after
     * EDIT_VIDEO_COMPLETE_ACTION and on destroy.
     */
    public static boolean ischeck = false;
    public static boolean all_ischeck = false;
    private BGARefreshLayout user_loaded_loadmore;
    private Handler mHandler;
    private PullRefreshViewHolder refreshViewHolder;
    private RelativeLayout uploaded_nodata;
    /**
     * Sent as pageSize; load-more's full-page test uses the same 10.
     */
    private String PagerSize = "10";
    /**
     * One-based page requested next; endLoadFailed keeps it at 1 or above.
     */
    private int PagerIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_up_loaded, null);
        mHandler = new Handler();
        uploaded_fragment_list = (ListView) view.findViewById(R.id.uploaded_fragment_list);
        uploaded_nodata = (RelativeLayout) view.findViewById(R.id.uploaded_nodata);
        sp = PrefsUtils.getPrefs(getActivity());
        uploaded_fragment_list.setEmptyView(view.findViewById(R.id.uploaded_nodata));
        user_loaded_loadmore = (BGARefreshLayout) view.findViewById(R.id.user_loaded_loadmore);
        user_loaded_loadmore.setDelegate(this);
        refreshViewHolder = new PullRefreshViewHolder(getActivity(), true);
        user_loaded_loadmore.setRefreshViewHolder(refreshViewHolder);

        // getData only reads the stored userId and must run before getcompvideo uses it; an absent
        // id is sent as an empty string.
        getData();

        getcompvideo(userid);


        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }


    private void getData() {
        userid = sp.getString("userId", "");
    }

    /**
     * Rolls back a load-more step so the failed page is requested again. For example, a failed
     * page 2 leaves PagerIndex at 1, and the next load-more asks for 2 again. Both indicators end
     * because either gesture may be waiting.
     */
    private void endLoadFailed() {
        if (PagerIndex > 1) {
            PagerIndex -= 1;
        }
        user_loaded_loadmore.endRefreshing();
        user_loaded_loadmore.endLoadingMore();
    }


    private void getcompvideo(final String userid) {


        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_uploadsuccess);
        params.addParameter("userid", userid);
        // PagerIndex is read when the request is built, so callers set it first.
        params.addParameter("pageIndex", PagerIndex);
        params.addParameter("pageSize", PagerSize);
        params.addParameter("appkey", AppConstant.CHECK_KEY_3);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.i("TAG", "未审核的视频" + result.trim());
                try {
                    // Created before parsing so it exists even if this response fails.
                    if (comvideo == null) {
                        comvideo = new ArrayList<BigVideo>();
                    }
                    JSONObject jsonObject = new JSONObject(result.trim());
                    // getString throws JSONException if code, pageIndex, pageSize or pageTotal is
                    // missing, ending in the catch as a failed load; the page fields are stored
                    // even when code is not success.
                    String code = jsonObject.getString("code");
                    pageIndex = jsonObject.getString("pageIndex");
                    String pageSize = jsonObject.getString("pageSize");
                     pageTotal = jsonObject.getString("pageTotal");
                    if (code.equals("success")) {
                        // Only a pull-to-refresh clears the list; the first load and load-more
                        // append, e.g. 10 items plus a full page 2 gives 20.
                        if(comvideo!=null&&user_loaded_loadmore.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                            comvideo.clear();

                        }
                        // optJSONArray returns null when result is missing or not an array, and
                        // the loop condition then skips parsing. The response still counts as a
                        // success: the list keeps its items, or stays empty after a refresh, and
                        // the indicators end.
                        JSONArray array = jsonObject.optJSONArray("result");
                        for (int i = 0; array != null && i < array.length(); i++) {
                            // Each element must be an object holding all twelve keys read below; a
                            // missing key throws and ends in the catch.
                            JSONObject object = (JSONObject) array.get(i);
                            String classid = object.getString("classid");
                            String classname = object.getString("classname");
                            String ftitle = object.getString("ftitle");
                            String id = object.getString("id");
                            String moviesay = object.getString("moviesay");
                            String playnum = object.getString("playnum");
                            String slidepic = object.getString("slidepic");
                            String time = object.getString("time");
                            String title = object.getString("title");
                            String titlepic = object.getString("titlepic");
                            String titleurl = object.getString("titleurl");
                            // This local userid hides the method parameter and the field inside
                            // the loop body.
                            String userid = object.getString("userid");


                            BigVideo bigVideo = new BigVideo();
                            bigVideo.setClassid(classid);
                            bigVideo.setClassname(classname);
                            bigVideo.setFtitle(ftitle);
                            bigVideo.setId(id);
                            bigVideo.setMoviesay(moviesay);
                            bigVideo.setPlaynum(playnum);
                            bigVideo.setSlidepic(slidepic);
                            bigVideo.setTime(time);
                            bigVideo.setTitle(title);
                            bigVideo.setTitlepic(titlepic);
                            bigVideo.setTitleurl(titleurl);
                            bigVideo.setUserid(userid);
                            comvideo.add(bigVideo);

                        }
                        // Built once around comvideo; later responses pass the same list to
                        // dataChange.
                        if (adapter == null) {
                            adapter = new DaXiangUploadedAdapter(activity, comvideo);
                            uploaded_fragment_list.setAdapter(adapter);

                        } else {
                            adapter.dataChange(activity, comvideo);
                        }
                        user_loaded_loadmore.endRefreshing();
                        user_loaded_loadmore.endLoadingMore();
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
                // Rolls back the page step before showing the failure toast.
                endLoadFailed();
                ToastUtils2.showToast(activity, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the hosting activity to be an UploadVideoActivity, or a
        // ClassCastException is thrown.
        activity = (UploadVideoActivity) getActivity();

    }


    /**
     * Called on the main thread for each posted String; only the two edit actions have an effect,
     * and redrawing the rows follows each flag change.
     */
    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals(AppConstant.EDIT_VIDEO_ACTION)) {
                ischeck =true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (event.equals(AppConstant.EDIT_VIDEO_COMPLETE_ACTION)) {
                ischeck=false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the flag keeps the next instance out of edit mode, and unregistering stops
        // event delivery to this destroyed fragment.
        ischeck = false;
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bga) {
        // After a one-second delay, page 1 is fetched again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Page 1 is set before fetching so onSuccess, seeing the REFRESHING status,
                // replaces the list.
                PagerIndex = 1;
                getcompvideo(userid);
            }
        }, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bga) {
        // Load-more proceeds only after a response reported more than one page; parseInt throws
        // NumberFormatException on a non-integer value.
        if (pageTotal != null && pageIndex != null && Integer.parseInt(pageTotal) > 1) {
            // For example, pageTotal "2" with pageIndex "2" leaves nothing more to fetch, so the
            // indicator closes right away.
            if (Integer.parseInt(pageTotal) <= Integer.parseInt(pageIndex)) {
                user_loaded_loadmore.endLoadingMore();

            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (comvideo != null) {
                            // a full last page means more items may follow
                            int size = 10;
                            // With size 10, 20 items give remainder 0 and page 3 is requested,
                            // while 17 items give 7, showing the last page was short, so loading
                            // stops.
                            int i = comvideo.size() % size;
                            Log.i("TAG", "list.size:" + comvideo.size());
                            if (i == 0) {
                                PagerIndex += 1;
                                getcompvideo(userid);
                            } else {
                                user_loaded_loadmore.endLoadingMore();
                            }
                        }
                    }
                }, 1000);

                // True means a delayed fetch is scheduled, and that fetch ends the indicator.
                return true;
            }


            // The remaining paths return false.
            return false;
        }
        return false;


    }
}
