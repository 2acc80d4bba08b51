/*
 * Fetches the publishers' videos for the order string in its arguments as soon as the view is
 * made, and fills the ListView with them. Each reply with code "1" clears and refills videos and
 * sets a fresh adapter chosen by order. Errors, cancellations and other codes leave the list as it
 * was.
 */
package com.brarovan.dxsp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.HotPointHotNewsAdapter;
import com.brarovan.dxsp.adapter.HotPointNewsAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.costant.ConstantUrl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A page of 添加关注 (R.array.hotpoint): the publishers' videos, newest first (最新, "new") or most
 * played first (最热, "hot"); a row's author opens the publisher's page, where the user follows.
 */
public class HotPointFragment extends Fragment {
    /**
     * Argument key; the fragment must come from newInstance, since onCreateView reads the order
     * from getArguments.
     */
    private static final String ARG_ORDER = "order";
    private ListView list;
    /**
     * Reused across replies and handed to each new adapter.
     */
    private ArrayList<BigVideo> videos = new ArrayList<>();

    public static HotPointFragment newInstance(String order) {
        HotPointFragment fragment = new HotPointFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER, order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_point, container, false);
        list = (ListView) view.findViewById(R.id.hot_point_list);
        getData(getArguments().getString(ARG_ORDER));
        return view;
    }

    private void getData(final String order) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_attention_hot);
        params.addParameter("order", order);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject ob = new JSONObject(result.trim());
                    // Only code "1" carries data; any other code returns silently, and so does a
                    // missing code, which optString reads as "".
                    if (!ob.optString("code").equals("1")) {
                        return;
                    }
                    JSONArray array = ob.getJSONArray("result");
                    videos.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        BigVideo video = new BigVideo();
                        video.setId(item.optString("id"));
                        video.setClassid(item.optString("classid"));
                        video.setTitle(item.optString("title"));
                        video.setFtitle(item.optString("ftitle"));
                        video.setMoviesay(item.optString("moviesay"));
                        video.setTitleurl(item.optString("titleurl"));
                        video.setTitlepic(item.optString("titlepic"));
                        video.setPlaynum(item.optString("playnum"));
                        video.setUserid(item.optString("userid"));
                        video.setUserpic(item.optString("userpic"));
                        video.setCompany(item.optString("company"));
                        JSONArray onlinepath = item.optJSONArray("onlinepath");
                        // Keeps the second entry of onlinepath. Example: ["x","y"] gives "y",
                        // while a missing array or one with a single entry gives "".
                        video.setVideourl(onlinepath != null && onlinepath.length() > 1 ? onlinepath.optString(1) : "");
                        videos.add(video);
                    }
                    // Only "hot" picks HotPointHotNewsAdapter; any other order, such as "new",
                    // gets HotPointNewsAdapter.
                    BaseAdapter adapter = "hot".equals(order) ? new HotPointHotNewsAdapter(getActivity(), videos)
                            : new HotPointNewsAdapter(getActivity(), videos);
                    list.setAdapter(adapter);
                } catch (JSONException e) {
                    // On a parse error no new adapter is set.
                    e.printStackTrace();
                }
            }

            // Errors and cancellations are ignored, so the list keeps whatever it showed.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
