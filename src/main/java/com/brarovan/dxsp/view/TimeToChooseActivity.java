/*
 * Lets the user pick a day on a calendar and then one time slot of a teacher on that day, and
 * hands the choice back to the calling screen as an activity result. Each date selection,
 * including today's at start-up, sends a request with the teacher id from the launching intent.
 * The reply either fills a grid of slots or shows a no-course layout, and a handler closes the
 * progress dialog. Tapping a slot stores its period and minutes only when it is free and has not
 * started, and the reserve button then returns the date text, period and minutes. Days before
 * today are disabled by a calendar decorator.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.adapter.TimeChoosePeriodAdapter;
import com.brarovan.dxsp.bean.entity.TimeChooseInfo;
import com.brarovan.dxsp.bean.entity.TimePeriodInfo;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DateUtils2;
import com.brarovan.dxsp.utils.DialogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for slot taps, date selection and month paging.
 */
public class TimeToChooseActivity extends BaseMvcActivity implements AdapterView.OnItemClickListener, OnDateSelectedListener, OnMonthChangedListener {

    @BindView(R.id.calendarView)
    MaterialCalendarView widget;
    @BindView(R.id.month_select)
    TextView month_select;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.calendar_view_back)
    ImageView calendar_view_back;
    @BindView(R.id.rv_android)
    GridView mGridView;
    @BindView(R.id.teacher_not_course)
    AutoRelativeLayout teacher_not_course;

    @BindView(R.id.reservation_teacher_btn)
    Button reservation_teacher_btn;

    private final static DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private TimeChoosePeriodAdapter mAdapter;
    /**
     * Slot list from the last reply that had one; onItemClick indexes it by grid position.
     */
    private List<TimePeriodInfo> mData;
    /**
     * Period text and minutes of the chosen slot; a non-empty timePeriod is what lets the reserve
     * button return a result.
     */
    private String timePeriod, timeMin;
    private String mTeacherId;

    /**
     * Milliseconds of the last day picked on the calendar.
     */
    long selectTime;
    private final Calendar calendar = Calendar.getInstance();
    int cuuentYear = calendar.get(Calendar.YEAR);
    int cuuentMonth = calendar.get(Calendar.MONTH);
    int cuuentDay = calendar.get(Calendar.DAY_OF_MONTH);
    private PrimeDayDisableDecorator disableDecorator;

    /**
     * Bound to the looper of the thread that creates the activity. Every case closes the progress
     * dialog, and case 0, sent on a bad error code or a failed request, also shows a failure
     * toast. Messages come from sendEmptyMessage, so the bundle read below is empty.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String resoult = data.getString("desc");
            switch (msg.what) {

                case 0:
                    DialogUtils.dismissDialog(TimeToChooseActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    DialogUtils.dismissDialog(TimeToChooseActivity.this);
                    break;

                case -1:
                    DialogUtils.dismissDialog(TimeToChooseActivity.this);
                    break;
            }
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_time_to_choose;
    }

    @Override
    protected void initViews() {

        mTeacherId = getIntent().getStringExtra(AppConstant.TEACHER_ID_KEY);

        widget.setTileWidthDp(50);
        widget.setTileHeight(200);
        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
        // Today is preselected so the first load below has a date; later dates arrive through
        // onDateSelected.
        widget.setSelectedDate(Calendar.getInstance().getTime());
        widget.setTopbarVisible(false);
        // Disables every day for which disableDate returns true.
        widget.addDecorators(new PrimeDayDisableDecorator());

        // The slot query takes the day in the dot pattern yyyy.MM.dd. The same form is shown in
        // textView and returned as the chosen date.
        getSelectPeriod(dateChange(widget.getSelectedDate().getDate(), "yyyy.MM.dd"));

        month_select.setText(dateChange(widget.getSelectedDate().getDate(), "yyyy/MM"));
        mGridView.setOnItemClickListener(this);


    }


    /**
     * Shows a progress dialog, then queries the teacher's periods for one day; mHandler closes the
     * dialog on every reply path and on failure.
     */
    private void getSelectPeriod(String date) {
        Log.i("TAG", "选择时间段打印------>" + date.trim());
        DialogUtils.showProgressDialog(TimeToChooseActivity.this, 0, "正在加载，请稍后...");
        Map<String, String> map = new HashMap<>(16);
        // The access token is a fixed constant from AppConstant.
        map.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        map.put(AppConstant.TEACHER_ID_KEY, mTeacherId);
        map.put(AppConstant.DATE_KEY, date);


        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_TEACHER_TIME_QUERY, map, new HttpHelper.ResponseListener() {

            @Override
            public void onResponse(String string) {
                Log.i("TAG", "时间段选择------>" + string.trim());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                Gson gson = new Gson();
                TimeChooseInfo timeChooseInfo = gson.fromJson(string.trim(), TimeChooseInfo.class);

                // Only errcode 0 counts as success; any other code ends in message 0 and its
                // toast, leaving the previous grid on screen.
                if (timeChooseInfo.getErrcode() == 0) {
                    mData = timeChooseInfo.getHour();
                    // A reply with no hour list means no slots that day, so the no-course layout
                    // replaces the grid and the date label.
                    if (mData != null) {
                        // The label takes the calendar's current selection, and the reserve button
                        // later reads it back as the chosen date.
                        textView.setText(getSelectedDatesString());
                        mGridView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        teacher_not_course.setVisibility(View.GONE);
                        // A new adapter is built for each reply, from the slots and the date the
                        // reply carries.
                        mAdapter = new TimeChoosePeriodAdapter(getApplication(), mData, timeChooseInfo.getDate());
                        mGridView.setAdapter(mAdapter);

                        mHandler.sendEmptyMessage(1);
                        return;
                    } else {
                        mHandler.sendEmptyMessage(-1);
                        teacher_not_course.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        return;
                    }

                } else
                    mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFail(Throwable e) {
                // A failed request gets the same dialog dismissal and toast as a bad error code.
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * 选中日期后加载该日期的时间段
     */

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        Log.i("TAG", "时间选择打印:" + dateChange(widget.getSelectedDate().getDate(), "yyyy.MM.dd"));
        // The reply arrives later, so until then the grid still shows the previous day's slots.
        getSelectPeriod(dateChange(widget.getSelectedDate().getDate(), "yyyy.MM.dd"));
        selectTime = date.getDate().getTime();
        // Clearing the pick stops a period chosen for the previous day from being returned with
        // the new date label.
        timePeriod = null;
        timeMin = null;
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Only the yyyy/MM header follows paging; the selection and the slot grid stay as they
        // were.
        month_select.setText(dateChange(date.getDate(), "yyyy/MM"));
    }


    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "";
        }
        return dateChange(date.getDate(), "yyyy.MM.dd");
    }


    /**
     * Builds a new SimpleDateFormat in the default locale on each call. The pattern yyyy/MM, for
     * example, gives the four-digit year, a slash and the two-digit month.
     */
    public String dateChange(Date date, String pattern) {
        SimpleDateFormat s = new SimpleDateFormat(pattern);
        return s.format(date);
    }

    @OnClick({R.id.calendar_view_back, R.id.reservation_teacher_btn})
    public void calendarViewBack(View view) {
        // This is read before the switch; for the reserve button it is the label written by the
        // last load that returned slots.
        String timeChoose = textView.getText().toString();
        switch (view.getId()) {
            case R.id.calendar_view_back:
                this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.reservation_teacher_btn:

                // timePeriod is set only in onItemClick, and only for a free slot that has not
                // started yet. It is cleared on every tap and on every date change.
                if (timePeriod != null && !timePeriod.equals(AppConstant.EMPTY_STRING)) {


                    Intent intent = new Intent();
                    intent.putExtra(AppConstant.DATE_PARAM_KEY, timeChoose);
                    intent.putExtra(AppConstant.TIME_KEY, timePeriod);
                    intent.putExtra(AppConstant.MIN_KEY, timeMin);
                    // This activity does not start the class set here; the intent only carries the
                    // extras back to the caller through setResult.
                    intent.setClass(getApplicationContext(), SubmitReservationMsgActivity.class);
                    // STATUS_ON is the result code the caller receives together with the date,
                    // period and minutes.
                    setResult(AppConstant.STATUS_ON, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                } else {
                    Toast.makeText(getApplicationContext(), "请选择预约时间段!", Toast.LENGTH_LONG).show();

                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Marks the tapped entry only when its state is "1" and clears every other entry; a tapped
        // entry in another state keeps whatever mark it had.
        for (int i = 0; i < mData.size(); i++) {
            if (mAdapter != null) {
                if (i == position) {
                    if (mData.get(position).getState().equals("1"))
                        mAdapter.getIsSelected().put(i, true);
                } else {
                        mAdapter.getIsSelected().put(i, false);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        timePeriod = null;
        timeMin = null;
        // State "0" means already booked: the toast says so, and the pick stays null.
        if (mData.get(position).getState().equals("0")) {

            Toast.makeText(getApplicationContext(), "已经被预约，请选择其他时间段！", Toast.LENGTH_LONG).show();
            return;
        } else {
            // The date label uses dots, so the first '-' in the combined text comes from the
            // period. If a period reads 09:00-10:00, the cut keeps the date, a space and 09:00,
            // which is the slot's start.
            String combine = textView.getText().toString() + " " + mData.get(position).getTimeperiod();
            String subTime = combine.substring(0, combine.indexOf("-"));

            Log.i("TAG", "截取字符串信息:" + subTime);

            long submitTime = DateUtils2.parseDotDateTime(subTime);
            // The current time goes through the same format and parse as the slot start, so both
            // values have the same precision when compared.
            long nowTime = DateUtils2.parseDotDateTime(DateUtils2.formatDotDateTime(System.currentTimeMillis()));
            // A slot starting exactly now still passes, because the test is <=.
            if (nowTime <= submitTime) {
                timePeriod = mData.get(position).getTimeperiod();
                timeMin = mData.get(position).getMin();
            } else
                Toast.makeText(getApplicationContext(), "该时间段开始时间已经超过当前时间，请选择其他时间段！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 日历禁用：早于今天的日期返回 true
     */
    private boolean disableDate(CalendarDay date) {

        // Both the day and now pass through the same Chinese date format and back, so they compare
        // at that format's precision; a day equal to today gives false and stays enabled.
        String selectDate = DateUtils2.formatChineseDate(date.getDate().getTime());
        String intentDate = DateUtils2.formatChineseDate(System.currentTimeMillis());
        long selectTime = DateUtils2.parseChineseDate(selectDate);
        long nowTime = DateUtils2.parseChineseDate(intentDate);
        return selectTime < nowTime ? true : false;
    }

    /**
     * The calendar asks this for each day it shows; days where disableDate is true get
     * setDaysDisabled and cannot be selected.
     */
    private class PrimeDayDisableDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return disableDate(day);

        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment first if any is on the back stack; otherwise finishes without the slide
        // animation the back icon uses.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

}
