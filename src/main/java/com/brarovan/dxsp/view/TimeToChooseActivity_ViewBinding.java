/*
 * Binds the calendar screen's views to the activity's fields and wires the back icon and the
 * reserve button to the activity's calendarViewBack, which tells them apart by view id. Each
 * lookup is required, so a missing id or a view of another class fails construction. The two
 * clickable views are kept in fields so unbind can remove their listeners. unbind works once,
 * after which the activity's bound fields are null.
 */
package com.brarovan.dxsp.view;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

public class TimeToChooseActivity_ViewBinding implements Unbinder {
  private TimeToChooseActivity target;

  /**
   * Kept so unbind can detach this view's click listener.
   */
  private View calendarViewBackView;

  private View reservationTeacherBtnView;

  public TimeToChooseActivity_ViewBinding(TimeToChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeToChooseActivity_ViewBinding(final TimeToChooseActivity target, View source) {
    this.target = target;

    View view;
    target.widget = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'widget'", MaterialCalendarView.class);
    target.month_select = Utils.findRequiredViewAsType(source, R.id.month_select, "field 'month_select'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // The untyped view is looked up first because it is needed both for the cast field and for the
    // listener below.
    view = Utils.findRequiredView(source, R.id.calendar_view_back, "field 'calendar_view_back' and method 'calendarViewBack'");
    target.calendar_view_back = Utils.castView(view, R.id.calendar_view_back, "field 'calendar_view_back'", ImageView.class);
    calendarViewBackView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap on the back icon
    // reaches calendarViewBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.calendarViewBack(clicked);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.rv_android, "field 'mGridView'", GridView.class);
    target.teacher_not_course = Utils.findRequiredViewAsType(source, R.id.teacher_not_course, "field 'teacher_not_course'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.reservation_teacher_btn, "field 'reservation_teacher_btn' and method 'calendarViewBack'");
    target.reservation_teacher_btn = Utils.castView(view, R.id.reservation_teacher_btn, "field 'reservation_teacher_btn'", Button.class);
    reservationTeacherBtnView = view;
    // Same handler method as the back icon; calendarViewBack switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.calendarViewBack(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TimeToChooseActivity target = this.target;
    // Throws on a second call because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widget = null;
    target.month_select = null;
    target.textView = null;
    target.calendar_view_back = null;
    target.mGridView = null;
    target.teacher_not_course = null;
    target.reservation_teacher_btn = null;

    // Listeners are removed too, since each one holds the activity through the final target
    // parameter.
    calendarViewBackView.setOnClickListener(null);
    calendarViewBackView = null;
    reservationTeacherBtnView.setOnClickListener(null);
    reservationTeacherBtnView = null;
  }
}
