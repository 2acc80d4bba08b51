/*
 * Connects the fragment's messageView field for ButterKnife: the constructor finds
 * R.id.message_view under the given root view and assigns it, and unbind clears the field again.
 */
package com.brarovan.dxsp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.widget.RoomMessagesView;

public class CourseChatRoomFragment_ViewBinding implements Unbinder {
  private CourseChatRoomFragment target;

  public CourseChatRoomFragment_ViewBinding(CourseChatRoomFragment target, View source) {
    this.target = target;

    target.messageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'messageView'", RoomMessagesView.class);
  }

  @Override
  public void unbind() {
    CourseChatRoomFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.messageView = null;
  }
}
