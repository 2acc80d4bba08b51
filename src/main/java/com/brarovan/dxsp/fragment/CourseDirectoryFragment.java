/*
 * Shows a course's lesson list in a vertical RecyclerView. The fragment does not load data itself:
 * initData hands it to the host VideoClassroomStudyActivity, which later calls setDirectoryData
 * with the course details. That call builds the adapter from the result and its lesson contents.
 * The host must be that activity, or the cast in initData fails.
 */
package com.brarovan.dxsp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.LiveDetailsDirectoryAdapter;
import com.brarovan.dxsp.bean.liveentity.LiveDetails;
import com.brarovan.dxsp.bean.liveentity.LiveDetailsEntity;
import com.brarovan.dxsp.bean.liveentity.LiveLessonEntity;
import com.brarovan.dxsp.view.VideoClassroomStudyActivity;

import java.util.List;

public class CourseDirectoryFragment extends BaseMvcFragment implements BaseQuickAdapter.OnItemClickListener,
        VideoClassroomStudyActivity.IDirectoryChange {
    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;
    private List<LiveLessonEntity> mLesson;
    private LiveDetailsDirectoryAdapter mAdapter;

    public static CourseDirectoryFragment newInstance() {
        CourseDirectoryFragment fragment = new CourseDirectoryFragment();
        // The bundle stays empty; nothing here reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_course_directory;
    }

    @Override
    protected void initData() {
        ((VideoClassroomStudyActivity) getActivity()).setDirectoryData(this);
    }

    @Override
    protected void initViews() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that item changes do not change the list's own size.
        mRecycleView.setHasFixedSize(true);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void setDirectoryData(LiveDetails liveDetails) {
        LiveDetailsEntity result = liveDetails.getResult();
        mLesson = result.getContents();
        mAdapter = new LiveDetailsDirectoryAdapter(result);
        mAdapter.setNewData(mLesson);
        mRecycleView.setAdapter(mAdapter);
    }

    @Override
    public void setCourseDirectoryUiStatus(int num) {

    }
}
