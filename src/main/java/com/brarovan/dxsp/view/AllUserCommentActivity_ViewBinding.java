/*
 * Binds the views of AllUserCommentActivity by id into its fields and routes clicks on the back
 * icon to btnClick; unbind reverses this. Each lookup throws if its id is missing or the view has
 * the wrong type, and the quoted field name goes into the message.
 */
package com.brarovan.dxsp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class AllUserCommentActivity_ViewBinding implements Unbinder {
    private AllUserCommentActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View commentBtnBackView;

    @UiThread
    public AllUserCommentActivity_ViewBinding(AllUserCommentActivity target) {
        // With only the activity given, views are looked up from the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllUserCommentActivity_ViewBinding(final AllUserCommentActivity target, View source) {
        this.target = target;

        View view;
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
        target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", Button.class);
        target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.comment_btn_back, "field 'comment_btn_back' and method 'btnClick'");
        target.comment_btn_back = Utils.castView(view, R.id.comment_btn_back, "field 'comment_btn_back'", ImageView.class);
        commentBtnBackView = view;
        // DebouncingOnClickListener collapses taps that come in quick succession before they reach
        // btnClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClick(v);
            }
        });
        target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllUserCommentActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.mSwipeRefresh = null;
        target.frame = null;
        target.mImageView = null;
        target.notice = null;
        target.loading = null;
        target.iv_anmintion = null;
        target.comment_btn_back = null;
        target.loading_notice = null;

        // Removing the listener stops the view from referring to the target activity; then the
        // view itself is dropped.
        commentBtnBackView.setOnClickListener(null);
        commentBtnBackView = null;
    }
}
