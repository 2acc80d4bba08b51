package com.brarovan.dxsp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the fragments built from one layout: inflates it, binds its views, makes the data
 * (lists, requests) and then sets up the views that show it.
 */
public abstract class BaseMvcFragment extends Fragment {
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData();
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** The fragment's layout. */
    protected abstract int attachLayoutRes();

    /** Sets up the bound views. */
    protected abstract void initViews();

    /** Makes what the views show (runs before initViews). */
    protected abstract void initData();
}
