/*
 * Lets a user pick a teacher's voice or video service and a time slot, then checks the user's
 * balance and submits a reservation order before opening the payment screen. initViews reads the
 * TeacherMsg passed in the intent, shows the photo, name and up to two prices, and registers the
 * activity on EventBus. Choosing a service type or returning from the time picker updates shared
 * fields and posts a Boolean event. onEventMainThread then recomputes the total, and enables the
 * submit button only once both a priced service and a time are set. The submit button runs
 * queryUserBalance, which calls submitOrder only when the returned balance covers payTotal, and
 * both requests report to mHandler, which closes the progress dialog.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.entity.TeacherMsg;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 用户提交预约信息界面
 */

public class SubmitReservationMsgActivity extends BaseMvcActivity {

    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.submit_head_photo)
    ImageView submit_head_photo;
    @BindView(R.id.submit_head_name)
    TextView submit_head_name;
    @BindView(R.id.submit_sound_type)
    AutoLinearLayout submit_sound_type;
    @BindView(R.id.submit_video_type)
    AutoLinearLayout submit_video_type;
    @BindView(R.id.submit_choose_time)
    AutoRelativeLayout submit_choose_time;
    @BindView(R.id.submit_pay_num)
    TextView submit_pay_num;
    @BindView(R.id.submit_video_price)
    TextView submit_video_price;
    @BindView(R.id.submit_sound_price)
    TextView submit_sound_price;
    @BindView(R.id.show_choose_time)
    TextView show_choose_time;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.submit_sound_text)
    TextView submit_sound_text;
    @BindView(R.id.submit_sound_line)
    ImageView submit_sound_line;
    @BindView(R.id.submit_sound_text_unit)
    TextView submit_sound_text_unit;
    @BindView(R.id.submit_video_text)
    TextView submit_video_text;
    @BindView(R.id.submit_video_line)
    ImageView submit_video_line;
    @BindView(R.id.submit_video_text_unit)
    TextView submit_video_text_unit;

    /**
     * Teacher passed in through the intent under MODEL_KEY; its id, name and price list feed both
     * the screen and the order request.
     */
    private TeacherMsg teacherMsgInfo;
    /**
     * Selection flags read by onEventMainThread; each service click sets one service flag true and
     * the other false, and isChooseTime is set only after the time picker returns STATUS_ON.
     */
    private boolean isSoundService = false;
    private boolean isVideoService = false;
    private boolean isChooseTime = false;

    /**
     * Price text copied from the chosen service's price view; it stays null until a service is
     * clicked and is empty when that service has no price, and in both cases submission stays
     * disabled.
     */
    private String service_price = null;
    /**
     * Order type sent to the server and to the payment screen: "1" for voice, "2" for video, "0"
     * before any choice.
     */
    private String type = "0";
    /**
     * total and payTotal hold the same computed price, as text for the order request and payment
     * screen and as a number compared with the balance.
     */
    private String total;
    private double payTotal;
    /**
     * time, date and timeMIn are filled from the time picker result; timeMIn is the quantity
     * multiplied by the unit price.
     */
    private String time;
    private String date;
    private String timeMIn;
    private String teacherId;

    private SharedPreferences mSharedPreference;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_submit_reservation_msg;
    }

    @Override
    protected void initViews() {

        // The intent must carry a TeacherMsg, since getTeacherid is called on it right away.
        teacherMsgInfo = (TeacherMsg) getIntent().getSerializableExtra(AppConstant.MODEL_KEY);
        teacherId = teacherMsgInfo.getTeacherid();
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());

        // Registered here and unregistered in onDestroy; the Booleans this activity posts come
        // back to onEventMainThread.
        EventBus.getDefault().register(this);

        //加载工具条
        setSupportActionBar(mTitleToolBar);
        android.support.v7.app.ActionBar actionBar
                = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }

        mTitleToolBar.setOverflowIcon(android.support.v4.content.ContextCompat.
                getDrawable(this, R.mipmap.icon_search));

        //Toolbar点击事件（点击“←”实现退出当前Activity的效果）
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button starts unclickable; only onEventMainThread turns it on.
        submit_btn.setClickable(false);
        // A null or empty picture field shows the default head photo; otherwise Glide loads the
        // picture, using that same default as placeholder and error image.
        if (teacherMsgInfo.getTeacherpic() == null
                || teacherMsgInfo.getTeacherpic().equals(AppConstant.EMPTY_STRING)) {
            submit_head_photo.setImageResource(R.drawable.main_myfragment_headphoto);
        } else {
            //使用Glide框架加载图片
            Glide.with(getApplicationContext())
                    .load(teacherMsgInfo.getTeacherpic())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.main_myfragment_headphoto)
                    .error(R.drawable.main_myfragment_headphoto)
                    .into(submit_head_photo);
        }
        submit_head_name.setText(teacherMsgInfo.getTeachername());

        //仅仅开通语音服务
        if (teacherMsgInfo.getSvrprice() != null &&
                teacherMsgInfo.getSvrprice().size() == 1) {
            submit_sound_price.setText(teacherMsgInfo.getSvrprice().get(0).getSevprice());
            submit_video_price.setText(AppConstant.EMPTY_STRING);
        } else if (teacherMsgInfo.getSvrprice() != null &&
                teacherMsgInfo.getSvrprice().size() == 2) {
            //语音服务和视频服务都开通
            submit_sound_price.setText(teacherMsgInfo.getSvrprice().get(0).getSevprice());
            submit_video_price.setText(teacherMsgInfo.getSvrprice().get(1).getSevprice());
        } else {
            submit_sound_price.setText(AppConstant.EMPTY_STRING);
            submit_video_price.setText(AppConstant.EMPTY_STRING);
        }

    }

    /**
     * Runs on the main thread for each posted Boolean; the value itself is ignored and the state
     * fields decide. Example: voice price "30" and timeMIn "2" give 30 × 2 = 60.0, so total
     * becomes "60.0" and payTotal 60.0. If a service or time is missing, or the price text is
     * empty, the button gets the unpay background and is made unclickable.
     */
    public void onEventMainThread(Boolean booleanMsg) {
        boolean isChecked = (isVideoService || isSoundService)
                && service_price != null && service_price.length() > 0;
        boolean isTime = isChooseTime && isChecked;
        if (isTime) {
            //计算总价钱
            double perPrice = Double.parseDouble(service_price);
            double num = Double.parseDouble(timeMIn);
            double price = perPrice * num;
            total = "" + price;
            payTotal = price;
            submit_pay_num.setText(total);
            submit_btn.setClickable(true);
            submit_btn.setBackgroundResource(R.mipmap.reservation_pay_bg);
        } else {
            submit_btn.setBackgroundResource(R.mipmap.reservation_unpay_bg);
            submit_btn.setClickable(false);
        }
    }


    /**
     * Handles the two service tabs, the time row and the submit button, all of which are bound to
     * this method.
     */
    @OnClick({R.id.submit_sound_type, R.id.submit_video_type,
            R.id.submit_choose_time, R.id.submit_btn})
    public void SubmitClick(View view) {
        switch (view.getId()) {
            case R.id.submit_sound_type:
                // The chosen tab gets the checked background, line and accent colour on its label,
                // price and unit, while the other tab is greyed, so only one looks selected.
                submit_sound_type.setBackgroundResource(R.mipmap.reservation_check_bg);
                submit_video_type.setBackgroundResource(R.mipmap.reservation_uncheck_bg);

                submit_sound_text.setTextColor(Color.parseColor("#ff7e00"));
                submit_video_text.setTextColor(Color.parseColor("#999999"));

                submit_sound_line.setImageResource(R.mipmap.reservation_check_line);
                submit_video_line.setImageResource(R.mipmap.reservation_uncheck_line);

                submit_sound_price.setTextColor(Color.parseColor("#ff7e00"));
                submit_video_price.setTextColor(Color.parseColor("#999999"));

                submit_sound_text_unit.setTextColor(Color.parseColor("#ff7e00"));
                submit_video_text_unit.setTextColor(Color.parseColor("#999999"));

                type = "1";//音频课程

                // The price is read back from the view, so the charged unit price is the one
                // initViews displayed.
                service_price = submit_sound_price.getText().toString();

                isSoundService = true;
                isVideoService = false;

                // Posting triggers onEventMainThread, so the total follows the new price when a
                // time is already chosen.
                EventBus.getDefault().post(isSoundService);

                break;

            case R.id.submit_video_type:
                submit_sound_type.setBackgroundResource(R.mipmap.reservation_uncheck_bg);
                submit_video_type.setBackgroundResource(R.mipmap.reservation_check_bg);

                submit_video_text.setTextColor(Color.parseColor("#ff7e00"));
                submit_sound_text.setTextColor(Color.parseColor("#999999"));

                submit_video_line.setImageResource(R.mipmap.reservation_check_line);
                submit_sound_line.setImageResource(R.mipmap.reservation_uncheck_line);

                submit_video_price.setTextColor(Color.parseColor("#ff7e00"));
                submit_sound_price.setTextColor(Color.parseColor("#999999"));

                submit_video_text_unit.setTextColor(Color.parseColor("#ff7e00"));
                submit_sound_text_unit.setTextColor(Color.parseColor("#999999"));

                type = "2";//视频课程

                service_price = submit_video_price.getText().toString();

                isSoundService = false;
                isVideoService = true;

                EventBus.getDefault().post(isVideoService);
                break;

            case R.id.submit_choose_time:

                //选择时间
                Intent intent = new Intent();
                // The time picker gets the teacher id; its result arrives in onActivityResult.
                intent.putExtra(AppConstant.TEACHER_ID_KEY, teacherId);
                intent.setClass(SubmitReservationMsgActivity.this,
                        TimeToChooseActivity.class);
                startActivityForResult(intent, AppConstant.STATUS_ON);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);

                break;

            case R.id.submit_btn:

                //查询当前用户余额数量
                String userId = mSharedPreference.getString("userId", "");
                mSharedPreference.getString("type", "0");
                //查询用户象币
                queryUserBalance(userId);
                break;
            default:
                break;
        }
    }

    /**
     * 查询用户余额
     */
    private void queryUserBalance(String userId) {
        // The progress dialog opened here is closed by mHandler on every outcome: message 1 on
        // success or low balance, -1 on an error code or unreadable response, 0 on request
        // failure.
        DialogUtils.showProgressDialog(SubmitReservationMsgActivity.this,
                0, "提交订单中，请稍后...");
        Map<String, String> params = new HashMap<String, String>(16);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.USER_ID_KEY, userId);

        //查询用户象币数额
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL
                + ConstantUrl.ART_EXAM_QUERY_USER_XIANGBI_QUERY, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "橡比金额" + response.toString());
                try {
                    JSONObject object = new JSONObject(response.trim());
                    int code = object.optInt("errcode");
                    // An errcode equal to STATUS_OFF marks success for both requests in this
                    // class.
                    if (code == AppConstant.STATUS_OFF) {
                        String xiangBi = object.optString("money");
                        // The balance in money is compared with payTotal, and an equal amount
                        // counts as enough. Example: money "50" against payTotal 60.0 sends
                        // message 1, shows the low-balance toast and opens MyAccountActivity
                        // instead of submitting.
                        if (Double.parseDouble(xiangBi) >= payTotal) {

                            // The progress dialog stays open here; submitOrder's own response
                            // closes it.
                            submitOrder();

                        } else {
                            //跳转象币充值界面
                            mHandler.sendEmptyMessage(1);
                            Toast.makeText(x.app(), "余额不足，请充值!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(),
                                    MyAccountActivity.class));
                        }
                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        String userId = mSharedPreference.getString("userId", "");
        Map<String, String> params = new HashMap<String, String>(16);
        params.put(AppConstant.TEACHER_ID_KEY, teacherMsgInfo.getTeacherid());
        params.put(AppConstant.STUDENT_ID_KEY, userId);
        params.put("date", date);
        params.put("strtime", time);
        params.put("state", "0");
        params.put("type", type);
        // The order name joins the teacher name, a course label chosen from type and the chosen
        // time; any type other than "1" gets the video label.
        String order = teacherMsgInfo.getTeachername()
                + "-" + (type.equals("1") ? "语音课程" : "视频课程")
                + time;
        params.put("ordername", order);
        // ordemoney is the text total from onEventMainThread, so the amount sent matches the
        // amount shown.
        params.put("ordemoney", total);

        Log.i("TAG", "提交预约信息参数：老师id：" + teacherMsgInfo.getTeacherid()
                + "\n" + "学生id：" + userId + "\n" + "date：" + date
                + "\n" + "strtime：" + time + "\n" + "state：" + "0"
                + "\n" + "type：" + type + "\n" + "ordername：" + order
                + "\n" + "ordemoney：" + total);
        //提交预约信息
        HttpHelper.getInstance().post2(ConstantUrl.BASE_URL
                + ConstantUrl.ART_EXAM_UPLOAD_RESERVE_MSG
                + AppConstant.ENCRYPTED_BLOB, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "提交预约信息：" + response.trim());
                try {
                    JSONObject object = new JSONObject(response.trim());
                    int code = object.optInt("errcode");
                    if (code == AppConstant.STATUS_OFF) {
                        // On success the server's order number goes with teacher, type, time, date
                        // and amount to PaymentPagerActivity, and this screen finishes so back
                        // does not return to it.
                        String orderNum = object.optString("ordernum");
                        Intent it = new Intent();
                        it.putExtra(AppConstant.MODEL_KEY,
                                teacherMsgInfo);
                        if (type.equals("1")) {
                            it.putExtra("type", "1");
                        } else if (type.equals("2")) {
                            it.putExtra("type", "2");
                        }

                        it.putExtra("time", time);
                        it.putExtra("date", date);
                        it.putExtra("ordemoney", total);
                        it.putExtra("ordernum", orderNum);
                        it.setClass(SubmitReservationMsgActivity.this,
                                PaymentPagerActivity.class);
                        startActivity(it);
                        finish();
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * The one place that closes the progress dialog: -1 means an error code or unreadable
     * response, 0 a failed request and 1 success or low balance, with a toast for -1 and 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            msg.getData().getString("desc");
            switch (msg.what) {
                case -1:
                    DialogUtils.dismissDialog(SubmitReservationMsgActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！",
                            Toast.LENGTH_SHORT).show();

                    break;
                case 1:
                    DialogUtils.dismissDialog(SubmitReservationMsgActivity.this);
                    break;
                case 0:
                    DialogUtils.dismissDialog(SubmitReservationMsgActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a STATUS_ON result updates the slot, and its data intent must then carry time,
        // minutes and date. Posting isChooseTime lets onEventMainThread recompute the total with
        // the new minutes.
        if (resultCode == AppConstant.STATUS_ON) {
            time = data.getStringExtra(AppConstant.TIME_KEY);
            timeMIn = data.getStringExtra(AppConstant.MIN_KEY);
            date = data.getStringExtra(AppConstant.DATE_PARAM_KEY);

            isChooseTime = true;
            show_choose_time.setText(date + " " + time);
            EventBus.getDefault().post(isChooseTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Pops a fragment if any is on the back stack; otherwise the screen closes.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
