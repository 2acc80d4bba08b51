/*
 * Lists users matching a search keyword delivered over EventBus, and opens a user's details when a
 * row is tapped. The fragment registers in onCreate and unregisters in onDestroy; each
 * MessageSearchEvent clears the shown results, stores the keyword and, unless it is empty,
 * requests matching users. A response is applied only if its keyword is still the latest one: it
 * refills the shared list and either creates the adapter or updates it.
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
import com.brarovan.dxsp.adapter.SearchUserMsgListAdapter;
import com.brarovan.dxsp.bean.BigVideo;
import com.brarovan.dxsp.bean.MessageSearchEvent;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.view.UserDetailsMessageActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchUserMsgFragment extends Fragment {

    private View mView;
    private ListView search_user_msg;
    /**
     * The list shared by the adapter and the row-click handler, so click positions index the rows
     * shown.
     */
    private List<BigVideo> search_video_list;
    private SearchUserMsgListAdapter search_video_adapter;
    /**
     * The latest search keyword, used to drop responses from older searches.
     */
    private String keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//注册
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_search_user, container, false);

        search_user_msg = (ListView) mView.findViewById(R.id.search_user_msg);
        onItemClick();
        return mView;
    }

    /**
     * Each tap opens the user-details screen for the user at that position, passing that user's
     * id.
     */
    private void onItemClick() {

        search_user_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> arg0, final View arg1,
                                    final int position, final long arg3) {
                Intent intent = new Intent();
                intent.putExtra("userid", search_video_list.get(position).getUserid());
                intent.setClass(getActivity(), UserDetailsMessageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * EventBus runs this on the main thread because of its name. Old results are cleared and
     * pushed to the adapter first, so they vanish at once even when no new search is made.
     */
    public void onEventMainThread(MessageSearchEvent event) {
        if (search_video_list != null) {
            if (search_video_list.size() > 0) {
                search_video_list.clear();
                if (search_video_adapter != null) {
                    search_video_adapter.setListChange(search_video_list, keyboard);
                }
            }
        }
        keyboard = event.getMsg();
        // An empty keyword only clears the results and sends no request.
        if (!keyboard.equals("")) {
            Log.i("TAG", "onEventMainThreadSearchUserMsgFragment" + keyboard);
            getSearchVideoData(keyboard);
        }
    }

    private void getSearchVideoData(String keyboard) {

        RequestParams requestParams = new RequestParams(ConstantUrl.BASE_URL_TWO+ConstantUrl.SEARCH_USER_MSG);
        requestParams.addParameter("keyboard", keyboard);

        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(CancelledException arg0) {
            }

            @Override
            public void onError(Throwable response, boolean arg1) {
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {

                // Compares the keyword this request was made with against the field. For example,
                // if "ab" is searched and then "abc", a late reply for "ab" is dropped.
                if (!keyboard.equals(SearchUserMsgFragment.this.keyboard)) {
                    return;
                }
                try {
                    if (search_video_list == null) {
                        search_video_list = new ArrayList<BigVideo>();
                    }
                    // Cleared before parsing, so a code other than "1" leaves an empty list on
                    // screen.
                    search_video_list.clear();
                    JSONObject jsonObject = new JSONObject(result.trim());
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonValue = (JSONObject) jsonArray.get(i);
                            // A missing field throws JSONException, which skips the adapter update
                            // below and leaves a partly filled list.
                            String userid = jsonValue.getString("userid");
                            String nickname = jsonValue.getString("nickname");
                            String saytext = jsonValue.getString("saytext");
                            String userpic = jsonValue.getString("userpic");

                            BigVideo video = new BigVideo();
                            video.setUserid(userid);
                            video.setSaytext(saytext);
                            video.setUserpic(userpic);
                            video.setNickname(nickname);
                            search_video_list.add(video);
                        }
                    }
                    // The first result creates and attaches the adapter; later results reuse it
                    // through setListChange.
                    if (search_video_adapter == null) {
                        search_video_adapter = new SearchUserMsgListAdapter(getActivity(), search_video_list, keyboard);
                        search_user_msg.setAdapter(search_video_adapter);
                    } else {
                        search_video_adapter.setListChange(search_video_list, keyboard);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销
    }

}
