/*
 * Lists every UploadInfo row stored in the local xUtils database, opened with DbManagerHolder's
 * configuration, and shows an empty view when there is nothing to show. The rows are read when the
 * view is created and again whenever INSERT_FAILURE_ACTION arrives through EventBus. The two edit
 * events switch the static ischeck flag and redraw the rows.
 */
package com.brarovan.dxsp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DaXiangUploadFailureAdapter;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.database.DbManagerHolder;
import com.brarovan.dxsp.upload.UploadInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DaXiangUploadFailureFragment extends Fragment {

    private ListView upload_failure_fragment_list;
    private View view;
    private DbManager.DaoConfig daoConfig;
    private DbManager db;
    private List<UploadInfo> uploadfailureinfo;
    private DaXiangUploadFailureAdapter adapter;
    /**
     * Static and shared by all instances; onDestroy resets it to false.
     */
    public static  boolean ischeck =false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_up_load_failure, null);
        upload_failure_fragment_list = (ListView) view.findViewById(R.id.upload_failure_fragment_list);
        // The ListView shows upload_failure_nodata while no adapter is set or the adapter is
        // empty.
        upload_failure_fragment_list.setEmptyView(view.findViewById(R.id.upload_failure_nodata));

        getData();
        return view;
    }

    private void getData() {
        daoConfig = DbManagerHolder.getDaoConfig();
        db = x.getDb(daoConfig);

        try {
            // findAll loads every row with no filter or ordering, so the list holds all saved
            // UploadInfo records.
            uploadfailureinfo = db.selector(UploadInfo.class).findAll();
            // An ArrayList never equals a String, so only null is filtered out; an empty list
            // still reaches the adapter, and the empty view then appears.
            if(uploadfailureinfo!=null&&!uploadfailureinfo.equals("")) {
                if (adapter == null) {
                    adapter = new DaXiangUploadFailureAdapter(getActivity(), uploadfailureinfo);
                    upload_failure_fragment_list.setAdapter(adapter);
                } else {
                    adapter.dataChange(getActivity(), uploadfailureinfo);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(String event) {
        if (event != null) {
            if (event.equals(AppConstant.INSERT_FAILURE_ACTION)) {
                // The old list is cleared before getData replaces the field with a freshly read
                // one.
                if(uploadfailureinfo!=null){
                    uploadfailureinfo.clear();
                }
                getData();

            }else if (event.equals(AppConstant.EDIT_VIDEO_ACTION)) {
                ischeck = true;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (event.equals(AppConstant.EDIT_VIDEO_COMPLETE_ACTION)) {
                ischeck = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ischeck =false;
    }

}
