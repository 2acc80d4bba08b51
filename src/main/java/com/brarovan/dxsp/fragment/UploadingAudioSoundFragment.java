/*
 * Builds a ListView in code and fills it once, when the view is made, from the upload queue held
 * by UploadManager. The rows do not change as uploads go on until the view is made again.
 */
package com.brarovan.dxsp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarovan.dxsp.upload.UploadInfo;
import com.brarovan.dxsp.upload.UploadManager;
import com.brarovan.dxsp.upload.UploadState;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传中: the unfinished tasks of the upload queue, each as "title  progress%".
 */
public class UploadingAudioSoundFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static UploadingAudioSoundFragment newInstance(String param1, String param2) {
        UploadingAudioSoundFragment fragment = new UploadingAudioSoundFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        List<String> rows = new ArrayList<>();
        UploadManager uploadManager = UploadManager.getInstance();
        // Walks the queue by index from 0 to getUploadCount - 1.
        for (int i = 0; i < uploadManager.getUploadCount(); i++) {
            UploadInfo info = uploadManager.getUploadInfo(i);
            // Every state other than FINISHED is listed. Example: title "a" at progress 40 shows
            // as "a  40%".
            if (info.getState() != UploadState.FINISHED) {
                rows.add(info.getVideo_title() + "  " + info.getProgress() + "%");
            }
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        return list;
    }
}
