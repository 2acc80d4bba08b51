/*
 * Wires SubmitReservationMsgActivity's annotated view fields and click handler to the inflated
 * layout, and clears them again. The one-argument constructor searches the activity's decor view.
 * The two-argument one looks up each required view by id and stores it in the target's field, and
 * for the two service tabs, the time row and the submit button it installs a
 * DebouncingOnClickListener that forwards to SubmitClick. Those four views are also kept in
 * private fields so unbind can remove their listeners after nulling every target field.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

/**
 * Unbinder of ButterKnife
 */

public class SubmitReservationMsgActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private SubmitReservationMsgActivity target;

  /**
   * The four clickable views, held only so unbind can detach their listeners.
   */
  private View viewSubmitSoundType;
  private View viewSubmitVideoType;
  private View viewSubmitChooseTime;
  private View viewSubmitBtn;

  public SubmitReservationMsgActivity_ViewBinding(SubmitReservationMsgActivity target) {
    // Uses the whole window's decor view as the lookup root, so every bound id must exist in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public SubmitReservationMsgActivity_ViewBinding(final SubmitReservationMsgActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.submit_head_photo = Utils.findRequiredViewAsType(source, R.id.submit_head_photo, "field 'submit_head_photo'", ImageView.class);
    target.submit_head_name = Utils.findRequiredViewAsType(source, R.id.submit_head_name, "field 'submit_head_name'", TextView.class);
    // For each clickable view the view is found first, cast into its field, saved for unbind, then
    // given a listener that filters rapid repeated clicks before calling doClick.
    view = Utils.findRequiredView(source, R.id.submit_sound_type, "field 'submit_sound_type' and method 'SubmitClick'");
    target.submit_sound_type = Utils.castView(view, R.id.submit_sound_type, "field 'submit_sound_type'", AutoLinearLayout.class);
    viewSubmitSoundType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view on, and SubmitClick chooses its branch by the view's id.
        target.SubmitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_video_type, "field 'submit_video_type' and method 'SubmitClick'");
    target.submit_video_type = Utils.castView(view, R.id.submit_video_type, "field 'submit_video_type'", AutoLinearLayout.class);
    viewSubmitVideoType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SubmitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_choose_time, "field 'submit_choose_time' and method 'SubmitClick'");
    target.submit_choose_time = Utils.castView(view, R.id.submit_choose_time, "field 'submit_choose_time'", AutoRelativeLayout.class);
    viewSubmitChooseTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SubmitClick(v);
      }
    });
    target.submit_pay_num = Utils.findRequiredViewAsType(source, R.id.submit_pay_num, "field 'submit_pay_num'", TextView.class);
    target.submit_video_price = Utils.findRequiredViewAsType(source, R.id.submit_video_price, "field 'submit_video_price'", TextView.class);
    target.submit_sound_price = Utils.findRequiredViewAsType(source, R.id.submit_sound_price, "field 'submit_sound_price'", TextView.class);
    target.show_choose_time = Utils.findRequiredViewAsType(source, R.id.show_choose_time, "field 'show_choose_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'SubmitClick'");
    target.submit_btn = Utils.castView(view, R.id.submit_btn, "field 'submit_btn'", Button.class);
    viewSubmitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SubmitClick(v);
      }
    });
    target.submit_sound_text = Utils.findRequiredViewAsType(source, R.id.submit_sound_text, "field 'submit_sound_text'", TextView.class);
    target.submit_sound_line = Utils.findRequiredViewAsType(source, R.id.submit_sound_line, "field 'submit_sound_line'", ImageView.class);
    target.submit_sound_text_unit = Utils.findRequiredViewAsType(source, R.id.submit_sound_text_unit, "field 'submit_sound_text_unit'", TextView.class);
    target.submit_video_text = Utils.findRequiredViewAsType(source, R.id.submit_video_text, "field 'submit_video_text'", TextView.class);
    target.submit_video_line = Utils.findRequiredViewAsType(source, R.id.submit_video_line, "field 'submit_video_line'", ImageView.class);
    target.submit_video_text_unit = Utils.findRequiredViewAsType(source, R.id.submit_video_text_unit, "field 'submit_video_text_unit'", TextView.class);
  }

  @Override
  public void unbind() {
    SubmitReservationMsgActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitleToolBar = null;
    target.submit_head_photo = null;
    target.submit_head_name = null;
    target.submit_sound_type = null;
    target.submit_video_type = null;
    target.submit_choose_time = null;
    target.submit_pay_num = null;
    target.submit_video_price = null;
    target.submit_sound_price = null;
    target.show_choose_time = null;
    target.submit_btn = null;
    target.submit_sound_text = null;
    target.submit_sound_line = null;
    target.submit_sound_text_unit = null;
    target.submit_video_text = null;
    target.submit_video_line = null;
    target.submit_video_text_unit = null;

    // Removing the listeners stops these views from calling back into the activity after
    // unbinding.
    viewSubmitSoundType.setOnClickListener(null);
    viewSubmitSoundType = null;
    viewSubmitVideoType.setOnClickListener(null);
    viewSubmitVideoType = null;
    viewSubmitChooseTime.setOnClickListener(null);
    viewSubmitChooseTime = null;
    viewSubmitBtn.setOnClickListener(null);
    viewSubmitBtn = null;
  }
}
