/*
 * Connects PopularizePlanActivity's annotated fields to views from a root view and routes
 * comment_btn clicks to submitClick. The constructor fills every bound field, and unbind sets them
 * back to null and removes the click listener.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;

public class PopularizePlanActivity_ViewBinding implements Unbinder {
  private PopularizePlanActivity target;

  private View commentBtnView;

  public PopularizePlanActivity_ViewBinding(PopularizePlanActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PopularizePlanActivity_ViewBinding(final PopularizePlanActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleToolBar = Utils.findRequiredViewAsType(source, R.id.title_tool_bar, "field 'mTitleToolBar'", Toolbar.class);
    target.comment_text = Utils.findRequiredViewAsType(source, R.id.comment_text, "field 'comment_text'", TextView.class);
    target.present_text = Utils.findRequiredViewAsType(source, R.id.present_text, "field 'present_text'", TextView.class);
    target.popular_level = Utils.findRequiredViewAsType(source, R.id.popular_level, "field 'popular_level'", TextView.class);
    // One lookup serves both the field and the click listener; castView then requires the view to
    // be a Button.
    view = Utils.findRequiredView(source, R.id.comment_btn, "field 'comment_btn' and method 'submitClick'");
    target.comment_btn = Utils.castView(view, R.id.comment_btn, "field 'comment_btn'", Button.class);
    commentBtnView = view;
    // The debouncing listener drops clicks that arrive too close together, so a double tap calls
    // submitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PopularizePlanActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing anything
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleToolBar = null;
    target.comment_text = null;
    target.present_text = null;
    target.popular_level = null;
    target.comment_btn = null;

    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
  }
}
