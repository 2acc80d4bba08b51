/*
 * Shows a fixed list of ten section labels in a RecyclerView inside a pull-to-refresh layout.
 * initData builds the labels and initViews hands that list to a CourseTryAndSeeFragmentAdapter;
 * because initViews reads mListAll, initData must have run before it or the adapter gets null.
 */
package com.brarovan.dxsp.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.CourseTryAndSeeFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseTryAndSeeFragment extends BaseMvcFragment implements BaseQuickAdapter.OnItemClickListener {
    private List<String> mListAll;
    private CourseTryAndSeeFragmentAdapter mAdapter;

    @BindView(R.id.rv_android)
    RecyclerView mRecycleView;

    @BindView(R.id.srl_android)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_course_try_see;
    }

    @Override
    protected void initData() {
        mListAll = new ArrayList<>();
        // Produces "第0节" through "第9节"; the loop bound sets the row count.
        for (int i = 0; i < 10; i++) {
            mListAll.add("第" + i + "节");
        }
    }

    @Override
    protected void initViews() {
        mSwipeRefresh.setColorSchemeColors(getResources().getColor(R.color.orange));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setHasFixedSize tells the RecyclerView that its own size does not change with adapter
        // content, so item changes need no relayout of the list.
        mRecycleView.setHasFixedSize(true);
        mAdapter = new CourseTryAndSeeFragmentAdapter();
        mAdapter.setNewData(mListAll);
        mRecycleView.setAdapter(mAdapter);
        // The fragment itself receives item clicks through onItemClick.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
