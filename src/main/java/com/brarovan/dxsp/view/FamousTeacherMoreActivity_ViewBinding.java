/*
 * Looks up the list, refresh layout, toolbar, loading overlay and retry button of
 * FamousTeacherMoreActivity by id and stores them in its fields. Taps on the retry button go to
 * submitClick. unbind nulls every field and detaches that listener, so the activity keeps no view
 * references afterwards. Every lookup is required, so an id missing from the layout makes
 * construction fail.
 */
package com.brarovan.dxsp.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class FamousTeacherMoreActivity_ViewBinding implements Unbinder {
  private FamousTeacherMoreActivity target;

  private View loadingView;

  public FamousTeacherMoreActivity_ViewBinding(FamousTeacherMoreActivity target) {
    // The decor view is the search root, so views anywhere in the window's content are reachable.
    this(target, target.getWindow().getDecorView());
  }

  public FamousTeacherMoreActivity_ViewBinding(final FamousTeacherMoreActivity target, View source
      ) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.srl_android, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    View view;
    // The button is found once as a plain View and then cast for the field. The same reference is
    // kept in loadingView so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    loadingView = view;
    // A click arriving before the previous one has been dispatched is ignored, so a double tap on
    // retry starts a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitClick(p0);
      }
    });
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
  }

  @Override
  public void unbind() {
    FamousTeacherMoreActivity target = this.target;
    // The first unbind clears target, so calling it again fails here instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mSwipeRefresh = null;
    target.mTitleToolBar = null;
    target.frame = null;
    target.mImageView = null;
    target.notice = null;
    target.loading = null;
    target.iv_anmintion = null;
    target.loading_notice = null;

    loadingView.setOnClickListener(null);
    loadingView = null;
  }
}
