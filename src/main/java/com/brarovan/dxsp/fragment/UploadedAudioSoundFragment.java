/*
 * Builds a bare ListView in code and asks the server for page 1, with 100 per page, of the uploads
 * of the user saved under "userId" in the prefs. When the reply comes it fills the list with their
 * titles. A parse failure shows a toast, while network errors and cancellations leave the list
 * empty.
 */
package com.brarovan.dxsp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 上传完成: the titles of the user's uploads that the server holds (method_uploadsuccess).
 */
public class UploadedAudioSoundFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static UploadedAudioSoundFragment newInstance(String param1, String param2) {
        UploadedAudioSoundFragment fragment = new UploadedAudioSoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the callback can set its adapter; the reply arrives after onCreateView has
        // already returned this view.
        final ListView list = new ListView(getActivity());
        RequestParams params = new RequestParams(ConstantUrl.baseuri + ConstantUrl.method_uploadsuccess);
        // Defaults to "" when no userId is saved.
        params.addParameter("userid", PrefsUtils.getPrefs(getActivity()).getString("userId", ""));
        params.addParameter("pageIndex", 1);
        // Asks for page 1 with 100 per page, so at most 100 titles are requested.
        params.addParameter("pageSize", 100);
        params.addParameter("appkey", AppConstant.CHECK_KEY_3);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray array = new JSONObject(result.trim()).getJSONArray("result");
                    List<String> titles = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws on a row without a title, so one bad row sends the
                        // whole reply to the toast.
                        titles.add(array.getJSONObject(i).getString("title"));
                    }
                    // The reply can arrive after the fragment has left its activity, when
                    // getActivity returns null; the rows are then dropped.
                    if (getActivity() != null) {
                        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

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
        return list;
    }
}
