/*
 * Binds ArtExamSearchActivity's cancel text, search box and list to views found by id under a root
 * view, and sends clicks on the cancel view to btnClick. unbind clears these fields and the click
 * listener, and it may run only once.
 */
package com.brarovan.dxsp.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.utils.ClearEditText;

/**
 * Binding for ArtExamSearchActivity (its @BindView fields and @OnClick(R.id.cancel_tv)), made like
 * the other screens' bindings.
 */
public class ArtExamSearchActivity_ViewBinding implements Unbinder {
  private ArtExamSearchActivity target;

  private View viewCancel;

  public ArtExamSearchActivity_ViewBinding(ArtExamSearchActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up in the whole screen.
    this(target, target.getWindow().getDecorView());
  }

  public ArtExamSearchActivity_ViewBinding(final ArtExamSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout has no such id, so a missing
    // view shows up at bind time.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancel_tv' and method 'btnClick'");
    target.cancel_tv = Utils.castView(view, R.id.cancel_tv, "field 'cancel_tv'", TextView.class);
    // Kept only so that unbind can remove the click listener.
    viewCancel = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap calls btnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearEditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ArtExamSearchActivity target = this.target;
    // A second unbind throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_tv = null;
    target.et_search = null;
    target.mRecycleView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
