/*
 * Shows four tiles on the discover page and opens a separate activity for the tile that is tapped.
 * initview finds the tiles in the inflated view and makes this fragment their click listener.
 * onClick picks the target activity class from the tapped view's id and then starts it.
 */
package com.brarovan.dxsp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.view.DisEventPlanActivity;
import com.brarovan.dxsp.view.DisSpecialActivity;
import com.brarovan.dxsp.view.DisTopListActivity;
import com.brarovan.dxsp.view.UniversityUnionActivity;

public class DiscoverFragment extends Fragment implements View.OnClickListener {
    private View view;
    private AutoRelativeLayout discover_pager_zhuanti, discover_pager_huodong,
            discover_pager_huati, discover_pager_bangdan;// 专题、活动、话题、榜单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initview searches this view, so it must run after the inflate and before the view is
        // returned.
        view = inflater.inflate(R.layout.fragment_discover, container, false);
        initview();
        return view;
    }
    
    private void initview() {
    	discover_pager_zhuanti = (AutoRelativeLayout) view.findViewById(R.id.discover_pager_zhuanti);
    	discover_pager_huodong = (AutoRelativeLayout) view.findViewById(R.id.discover_pager_huodong);
    	discover_pager_huati = (AutoRelativeLayout) view.findViewById(R.id.discover_pager_huati);
    	discover_pager_bangdan = (AutoRelativeLayout) view.findViewById(R.id.discover_pager_bangdan);

    	discover_pager_zhuanti.setOnClickListener(this);
    	discover_pager_huodong.setOnClickListener(this);
    	discover_pager_huati.setOnClickListener(this);
    	discover_pager_bangdan.setOnClickListener(this);
    
    }
    
    @Override
    public void onClick(View view) {
    	// The intent starts with no target, and each of the four tile ids sets one. startActivity
    	// runs after the switch whatever the id.
    	Intent intent=new Intent();
        switch (view.getId()) {
        case R.id.discover_pager_zhuanti:
        	intent.setClass(getActivity(), DisSpecialActivity.class);
        	break;
        case R.id.discover_pager_huodong:
        	intent.setClass(getActivity(), DisEventPlanActivity.class);
        	break;
        case R.id.discover_pager_huati:
        	intent.setClass(getActivity(), UniversityUnionActivity.class);
        	break;
        case R.id.discover_pager_bangdan:
        	intent.setClass(getActivity(), DisTopListActivity.class);
        	break;
        }
        startActivity(intent);
    }
}
