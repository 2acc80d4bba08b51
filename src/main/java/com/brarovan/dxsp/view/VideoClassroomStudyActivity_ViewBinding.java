/*
 * Binds the views of VideoClassroomStudyActivity using Butter Knife. The constructor finds each
 * view by id under a root view, casts it and stores it in the activity's fields, and attaches
 * debounced click listeners that forward to btnClick and submitClick. unbind reverses this: it
 * nulls the bound fields, removes both listeners and drops the target, so the bindings can be
 * cleared only once.
 */
package com.brarovan.dxsp.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dl7.player.media.LiveIjkPlayerView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoClassroomStudyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the bindings as cleared.
   */
  private VideoClassroomStudyActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View liveNotBeginBackClick;
  private View loadingClick;

  public VideoClassroomStudyActivity_ViewBinding(VideoClassroomStudyActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public VideoClassroomStudyActivity_ViewBinding(final VideoClassroomStudyActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.classroom_magic_indicator = Utils.findRequiredViewAsType(source, R.id.classroom_magic_indicator, "field 'classroom_magic_indicator'", MagicIndicator.class);
    target.classroom_magic_viewPager = Utils.findRequiredViewAsType(source, R.id.classroom_magic_viewPager, "field 'classroom_magic_viewPager'", ViewPager.class);
    target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", AutoFrameLayout.class);
    target.play_adv_video = Utils.findRequiredViewAsType(source, R.id.play_adv_video, "field 'play_adv_video'", Button.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", AutoRelativeLayout.class);
    target.classroom_pic = Utils.findRequiredViewAsType(source, R.id.classroom_pic, "field 'classroom_pic'", ImageView.class);
    target.live_title = Utils.findRequiredViewAsType(source, R.id.live_title, "field 'live_title'", TextView.class);
    target.live_begin_time = Utils.findRequiredViewAsType(source, R.id.live_begin_time, "field 'live_begin_time'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RelativeLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mImageView'", ImageView.class);
    View view;
    // The lookup and cast are done in two steps because the same view is both stored in a field
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.live_not_begin_back, "field 'live_not_begin_back' and method 'btnClick'");
    target.live_not_begin_back = Utils.castView(view, R.id.live_not_begin_back, "field 'live_not_begin_back'", AutoLinearLayout.class);
    liveNotBeginBackClick = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loading, "field 'loading' and method 'submitClick'");
    target.loading = Utils.castView(view, R.id.loading, "field 'loading'", Button.class);
    loadingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitClick(v);
      }
    });
    target.iv_anmintion = Utils.findRequiredViewAsType(source, R.id.iv_anmintion, "field 'iv_anmintion'", ImageView.class);
    target.loading_notice = Utils.findRequiredViewAsType(source, R.id.loading_notice, "field 'loading_notice'", TextView.class);
    target.jc_video = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'jc_video'", LiveIjkPlayerView.class);
  }

  @Override
  public void unbind() {
    VideoClassroomStudyActivity target = this.target;
    // A second unbind call fails here with IllegalStateException instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classroom_magic_indicator = null;
    target.classroom_magic_viewPager = null;
    target.frame_layout = null;
    target.play_adv_video = null;
    target.root_view = null;
    target.classroom_pic = null;
    target.live_title = null;
    target.live_begin_time = null;
    target.frame = null;
    target.mImageView = null;
    target.live_not_begin_back = null;
    target.notice = null;
    target.loading = null;
    target.iv_anmintion = null;
    target.loading_notice = null;
    target.jc_video = null;

    // Removing the listeners stops these views from calling back into an activity whose fields are
    // now null.
    liveNotBeginBackClick.setOnClickListener(null);
    liveNotBeginBackClick = null;
    loadingClick.setOnClickListener(null);
    loadingClick = null;
  }
}
