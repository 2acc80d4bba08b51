/*
 * Lets the user arrange the home page's channels in two grids, user channels above and other
 * channels below. Both lists come from ChannelManage, and every change is saved right away through
 * saveChannel, which also marks the session as changed. A long press sets dragPosition, and the
 * touch listener then takes the grid's events until the finger lifts and swaps the two channels.
 * Every way out goes through finishWithResult, which reports either the tapped position or a
 * rebuild of the channels.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.brarovan.dxsp.MyApplication;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.DragAdapter;
import com.brarovan.dxsp.adapter.OtherAdapter;
import com.brarovan.dxsp.bean.ChannelItem;
import com.brarovan.dxsp.bean.ChannelManage;
import com.brarovan.dxsp.fragment.FragmentMain;

import java.util.List;

/**
 * 频道管理：上方为用户频道（前两个固定），下方为其它频道。
 * 编辑状态下点用户频道移到其它频道，长按后拖到另一位置松手即换位；点其它频道加入用户频道。
 * 非编辑状态下点用户频道回到首页并切到该频道。频道有变动时返回 FragmentMain.CHANNELRESULT。
 */
public class ChannelMangerActivity extends AppCompatActivity implements View.OnClickListener {
    private GridView userGridView;
    private GridView otherGridView;
    private TextView channel_edit;
    private DragAdapter userAdapter;
    private OtherAdapter otherAdapter;
    private ChannelManage channelManage;
    /**
     * Toggled by the edit button. It switches the user grid's tap between opening a channel and
     * moving it out.
     */
    private boolean isEdit = false;
    /**
     * Set by any saved change and never cleared. Once set, it decides the result of
     * finishWithResult.
     */
    private boolean isChanged = false;
    /** 长按选中、正在拖动的用户频道位置，-1 表示未拖动 */
    private int dragPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manger);
        userGridView = (GridView) findViewById(R.id.userGridView);
        otherGridView = (GridView) findViewById(R.id.otherGridView);
        channel_edit = (TextView) findViewById(R.id.channel_edit);
        findViewById(R.id.channel_back).setOnClickListener(this);
        channel_edit.setOnClickListener(this);

        // Each adapter is given its list from the database helper's channel manager, and
        // saveChannel writes the adapters' lists back.
        channelManage = ChannelManage.getManage(MyApplication.getInstance().getDbHelper());
        userAdapter = new DragAdapter(this, channelManage.getUserChannel());
        otherAdapter = new OtherAdapter(this, channelManage.getOtherChannel());
        userGridView.setAdapter(userAdapter);
        otherGridView.setAdapter(otherAdapter);

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index goes back to the home page as the extra "position", so the
                // order of the user grid must match the home page's channels.
                if (!isEdit) {
                    Intent data = new Intent();
                    data.putExtra("position", position);
                    finishWithResult(FragmentMain.CHANNELRESULTCODE, data);
                } else if (position > 1) {
                    // The item is read before the adapters change, so the same channel goes into
                    // the other grid.
                    ChannelItem channel = userAdapter.getItem(position);
                    userAdapter.setRemove(position);
                    otherAdapter.addItem(channel);
                    userAdapter.remove();
                    saveChannel();
                }
            }
        });
        userGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the fixed channels, and every channel outside edit mode,
                // without a drag.
                if (!isEdit || position <= 1) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
        userGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a drag, the grid keeps handling its own scrolling and taps.
                if (dragPosition == -1) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // pointToPosition gives -1 when the finger lifts outside every item, so the
                    // check below rejects both a miss and the fixed slots 0 and 1.
                    int dropPosition = userGridView.pointToPosition((int) event.getX(), (int) event.getY());
                    // A cancel or a drop on the same slot only ends the drag. For example,
                    // dragging 4 onto 2 swaps those two channels and saves them.
                    if (event.getAction() == MotionEvent.ACTION_UP && dropPosition > 1 && dropPosition != dragPosition) {
                        userAdapter.exchange(dragPosition, dropPosition);
                        saveChannel();
                    }
                    dragPosition = -1;
                }
                // Every event is consumed while a drag runs, so the grid neither scrolls nor
                // treats the release as a tap.
                return true;
            }
        });
        otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelItem channel = otherAdapter.getItem(position);
                otherAdapter.setRemove(position);
                userAdapter.addItem(channel);
                otherAdapter.remove();
                saveChannel();
            }
        });
    }

    private void saveChannel() {
        // Both lists are written after each change, so the stored channels always match the grids.
        channelManage.saveUserChannel(userAdapter.getChannnelLst());
        channelManage.saveOtherChannel(otherAdapter.getChannnelLst());
        isChanged = true;
    }

    /** 频道变动过则一律返回 CHANNELRESULT，让首页重建频道 */
    private void finishWithResult(int resultCode, Intent data) {
        if (isChanged) {
            // After any change the result carries no position, even when the user then taps a
            // channel.
            setResult(FragmentMain.CHANNELRESULT);
        } else {
            setResult(resultCode, data);
        }
        finish();
        // Called after finish so that this screen's closing uses these slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.channel_back:
                finishWithResult(RESULT_CANCELED, null);
                break;
            case R.id.channel_edit:
                // Both adapters are given the new state and redrawn, so the two grids switch mode
                // together.
                isEdit = !isEdit;
                channel_edit.setText(isEdit ? "完成" : "编辑");
                userAdapter.setState(isEdit);
                otherAdapter.setState(isEdit);
                userAdapter.notifyDataSetChanged();
                otherAdapter.notifyDataSetChanged();
                break;
        }
    }
}
