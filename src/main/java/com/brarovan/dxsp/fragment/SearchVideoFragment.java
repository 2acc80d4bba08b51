/*
 * Shows search results for a keyword that arrives as a MessageSearchEvent on the EventBus. The
 * fragment registers in onCreate and unregisters in onDestroy. Each event clears the old rows,
 * bumps searchSeq, stores the keyword and, if it is not empty, sends an HTTP GET. The response
 * callback drops any reply whose captured sequence is stale. It parses items from a reply with
 * code "1" into search_video_list, then creates the adapter or hands it the new list. Tapping a
 * row opens one of two detail activities, chosen by the row's bclassid.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.SearchVideosListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.MessageSearchEvent;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.view.FilmPlayDetailsActivity;
import com.brarovan.dxsp.view.ShortVideoPlayDetailsActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchVideoFragment extends Fragment {

    private View mView;
    private ListView lvSearch;
    private SearchVideosListAdapter search_video_adapter;
    /**
     * Stays null until the first successful response creates it. Rows are looked up in it by list
     * position on click, so it must hold the same entries, in the same order, that the adapter
     * shows.
     */
    private List<BigVideo> search_video_list;
    //搜索关键字
    private String keyboard;
    //当前搜索序号，用于丢弃过期的响应
    private int searchSeq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在事件总线上注册这个fragment，在这里就可以接收到方法的参数啦
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_search_video, container, false);
        lvSearch = (ListView) mView.findViewById(R.id.lvSearch);
        onItemClick();
        return mView;
    }

    /**
     * ListView条目点击事件
     */
    private void onItemClick() {
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped item's id, classid, title and titlepic go to the detail screen as
                    // extras; only the target activity differs between films and short videos.
                    Intent intent = new Intent();
                    intent.putExtra("id", search_video_list.get(position).getId());
                    intent.putExtra("classid", search_video_list.get(position).getClassid());
                    intent.putExtra("title", search_video_list.get(position).getTitle());
                    intent.putExtra("titlepic", search_video_list.get(position).getTitlepic());
                    //如果是1为电影，否则为短视频
                    if (search_video_list.get(position).getBclassid().equals("1")) {
                        intent.setClass(getActivity(), FilmPlayDetailsActivity.class);
                    } else {
                        intent.setClass(getActivity(), ShortVideoPlayDetailsActivity.class);
                    }
                    startActivity(intent);

            }
        });
    }

    /**
     * 接收搜索关键字消息，清空旧结果并按新关键字搜索
     * @param event 搜索消息
     */
    public void onEventMainThread(MessageSearchEvent event) {
        // Old rows are cleared before the new request so results for the previous keyword don't
        // stay on screen while waiting; at this point keyboard still holds the previous keyword.
        if (search_video_list != null) {
            if (search_video_list.size() > 0) {
                search_video_list.clear();
                if (search_video_adapter != null) {
                    search_video_adapter.setListChange(search_video_list, keyboard);
                }
            }
        }
        // The counter goes up even for an empty keyword, so any request still in flight is
        // discarded when its response arrives.
        searchSeq++;
        keyboard = event.getMsg();
        // An empty keyword leaves the list cleared and sends no request.
        if (!keyboard.equals("")) {
            Log.i("TAG", "onEventMainThread" + keyboard);
            getSearchVideoData(keyboard);
        }
    }

    /**
     * 获取前台输入关键字返回的视频信息
     */
    private void getSearchVideoData(final String keyboard) {
        RequestParams params = new RequestParams(ConstantUrl.baseuri_two + ConstantUrl.method_Srarch);
        params.addParameter("show", "title,moviesay");
        params.addParameter("keyboard", keyboard);
        // Captures the sequence number current when this request is sent.
        final int seq = searchSeq;
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // For example, searching "a" sends with seq 1, then searching "b" raises searchSeq
                // to 2; the late reply for "a" sees 1 != 2 and returns without touching the list.
                if (seq != searchSeq) {
                    return;
                }

                try {
                    // Created lazily here, so the list exists only after a response has arrived.
                    if(search_video_list == null) {
                        search_video_list = new ArrayList<>();
                    }
                    JSONObject object = new JSONObject(result.trim());
                    String code = object.getString("code");
                    // Any other code appends nothing, but execution still reaches the adapter
                    // update below, which then shows the already cleared list.
                    if(code.equals("1")) {
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = (JSONObject) array.get(i);
                            String id = json.getString("id");
                            String classid = json.getString("classid");
                            String title = json.getString("title");
                            String moviesay = json.getString("moviesay");
                            String titlepic = json.getString("titlepic");
                            String playnum = json.getString("playnum");
                            //具体类型
                            String bclassid = json.getString("bclassid");
                            //初始化实体类并保存数据
                            BigVideo video = new BigVideo();
                            video.setId(id);
                            video.setClassid(classid);
                            video.setTitle(title);
                            video.setMoviesay(moviesay);
                            video.setPlaynum(playnum);
                            video.setBclassid(bclassid);
                            video.setTitlepic(titlepic);
                            //将数据添加进集合中
                            search_video_list.add(video);
                        }

                    }

                    // The first response creates the adapter and attaches it to the ListView;
                    // later responses pass the list and the current keyword to setListChange
                    // instead.
                    if(search_video_adapter == null) {
                        search_video_adapter = new SearchVideosListAdapter(getActivity(), search_video_list, keyboard);
                        lvSearch.setAdapter(search_video_adapter);
                    } else {
                        search_video_adapter.setListChange(search_video_list,keyboard);
                    }

                } catch (JSONException e) {
                    // A parse failure skips the adapter update, so entries appended before the
                    // exception sit in the list without being shown.
                    e.printStackTrace();
                }
            }

            // Network errors, cancellations and completion are ignored; the list stays as cleared
            // by the event.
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
    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // destroyed fragment.
        super.onDestroy();
        //解绑EventBus
        EventBus.getDefault().unregister(this);
    }
}
