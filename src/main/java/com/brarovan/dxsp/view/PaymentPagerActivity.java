/*
 * Lets the user review a tutoring booking and pay for it in coins. initViews reads the teacher,
 * consultation type, date, time, amount and order number from the intent and fills the summary.
 * The confirm button opens a dialog, and only the dialog's confirm button calls confirmPay, which
 * posts the user id, order number and amount to the server. The response callback starts
 * PayVirtualSuccessActivity on success, and every outcome is passed to mHandler as a code, so the
 * toasts and progress-dialog dismissal happen in one place.
 */
package com.brarovan.dxsp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.entity.TeacherMsg;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class PaymentPagerActivity extends BaseMvcActivity {
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.teacher_head_pic)
    ImageView teacher_head_pic;// 老师头像
    @BindView(R.id.pay_teacher_name)
    TextView pay_teacher_name;//老师名字
    @BindView(R.id.pay_choose_type)
    TextView pay_choose_type;// 请求咨询方式

    @BindView(R.id.pay_choose_time_period)
    TextView pay_choose_time_period;// 选择时间
    @BindView(R.id.pay_total_money)
    TextView pay_total_money;//总钱数
    @BindView(R.id.pay_confirm_btn)
    Button pay_confirm_btn;// 确认按钮。
    /**
     * type, time, date, ordemoney and ordernum are filled from intent extras in initViews and read
     * later by the confirm dialog and confirmPay.
     */
    private String type, time, date, ordemoney, ordernum, userId;
    /**
     * Used by the confirm dialog. It consumes back-key events whose repeat count is 0, so pressing
     * back does not dismiss the dialog; other keys pass through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };
    /**
     * Teacher details passed in under AppConstant.MODEL_KEY. The teacher's name and picture URL
     * fill the header.
     */
    private TeacherMsg teacherMsgInfo;
    /**
     * The network callbacks report here by code: -1 unreadable or unrecognised reply, 0 request
     * failure, 1 paid, 2 server errcode "-1". The handler is created on the main thread, so toasts and dialog
     * dismissal happen there.
     */
    private Handler mHandler = new Handler() {
        //所有的回调信息都会执行这里
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    DialogUtils.dismissProgressDialog(PaymentPagerActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 0:
                    DialogUtils.dismissProgressDialog(PaymentPagerActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG)
                            .show();
                    break;

                // Sent after the success activity has been started and this one finished, so the
                // toast uses the application context rather than this activity.
                case 1:

                    Toast.makeText(getApplication(), "橡币支付成功！", Toast.LENGTH_SHORT)
                            .show();
                    DialogUtils.dismissProgressDialog(PaymentPagerActivity.this);

                    break;
                case 2:
                    DialogUtils.dismissProgressDialog(PaymentPagerActivity.this);
                    Toast.makeText(getApplication(), "获取订单信息失败，请重新提交订单！", Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        }
    };


    private SharedPreferences mSharedPreference;


    @Override
    protected void initViews() {
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());
        // The extra must be present, because its name and picture are read below without a null
        // check.
        teacherMsgInfo = (TeacherMsg) getIntent().getSerializableExtra(AppConstant.MODEL_KEY);

        // "1" shows the voice label 实时语音; any other value shows the video label 实时视频.
        type = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        date = getIntent().getStringExtra("date");
        // Shown as-is as the total and sent unchanged as the payment amount, so the screen and the
        // request show the same figure.
        ordemoney = getIntent().getStringExtra("ordemoney");
        ordernum = getIntent().getStringExtra("ordernum");

        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());
        // The toolbar must be installed as the action bar before the back-arrow options below can
        // be applied to it.
        setSupportActionBar(mTitleToolBar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }

        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        //设置Navigation的点击事件
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 1、显示老师名字
        pay_teacher_name.setText(teacherMsgInfo.getTeachername());
        // 2、时间段
        pay_choose_time_period.setText(date + " " + time);
        // 3、付费类型
        pay_choose_type.setText(type.equals("1") ? "实时语音" : "实时视频");


        //显示老师头像
        Picasso.with(this).load(teacherMsgInfo.getTeacherpic())
                .placeholder(R.drawable.main_myfragment_headphoto)
                .error(R.drawable.main_myfragment_headphoto)
                .into(teacher_head_pic);
        // 5、支付钱数
        pay_total_money.setText(ordemoney);

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_payment_pager;
    }

    @OnClick(R.id.pay_confirm_btn)
    public void submitClick(View v) {
        // Nothing is charged here; payment starts only from the dialog's confirm button.
        showExitDialogue(date, time, ordemoney);
    }
    /*支付橡币*/
    private void confirmPay() {
        // Each branch of mHandler closes this progress dialog, so it is cleared whatever the
        // request returns.
        DialogUtils.showProgressDialog(this, 0, "正在支付中，请稍后...");
        // If no user id is stored, the request goes out with an empty id.
        String userId = mSharedPreference.getString("userId", "");
        Map<String, String> map = new HashMap<String, String>(16);
        map.put(AppConstant.USER_ID_KEY, userId);
        map.put(AppConstant.ORDER_NUM_ALT_KEY, ordernum);
        map.put(AppConstant.MONEY_KEY, ordemoney);
        // The URL joins the base URL, the coin-payment path and AppConstant.ENCRYPTED_BLOB, in
        // that order.
        HttpHelper.getInstance().post2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_UPLOAD_USER_PAY_XIANGBI + AppConstant.ENCRYPTED_BLOB, map, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(final String response) {
                Log.i("TAG", "橡币支付:" + response.trim());
                try {
                    // The reply is trimmed before parsing. A reply that is not a JSON object
                    // throws JSONException, which the catch below reports as code -1.
                    JSONObject jsonObject = new JSONObject(response.trim());
                    // optString returns "" when errcode is missing, so that case reaches the final
                    // else.
                    String errcode = jsonObject.optString("errcode");// 返回结果
                    String money = jsonObject.optString("money");//橡币余额
                    String username = jsonObject.optString("username");//用户信息
                    String userid = jsonObject.optString("userid");
                    // "SUCCESS" and "-1" have their own messages. Any other errcode maps to the
                    // -1 toast.
                    if (errcode.equals("SUCCESS")) {
                        Log.i("TAG", response.trim());

                        // date and time are passed on as "userdate" and "usertime", which the
                        // success screen displays. This activity then finishes, so back from that
                        // screen does not return to payment.
                        startActivity(new Intent(PaymentPagerActivity.this, PayVirtualSuccessActivity.class).putExtra("userdate", date).putExtra("usertime", time));
                        PaymentPagerActivity.this.finish();
                        mHandler.sendEmptyMessage(1);
                    } else if (errcode.equals("-1")) {
                        /*获取订单信息失败请重新支付*/
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(final Throwable e) {
                // Any transport failure becomes code 0 and the "check the network" toast.
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void showExitDialogue(String date, String time, String ordemoney) {
        // The custom layout is set on the window after show, because showing an AlertDialog
        // installs its own content, which would replace a layout set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Together with keylistener, neither an outside tap nor the back key closes the dialog;
        // only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        //防止点击手机底部的返回键取消对话框
        dialog.setOnKeyListener(keylistener);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_pay_confirm_button);

        final TextView textTip = (TextView) window.findViewById(R.id.text1);
        final TextView textTip2 = (TextView) window.findViewById(R.id.text2);
        final Button cancelButton = (Button) window.findViewById(R.id.dialog_cancle_btn);
        Button confirmButton = (Button) window.findViewById(R.id.dialog_confirm_btn);

        // For example, ordemoney "30" reads "您确认支付30橡币吗?".
        textTip.setText("您确认支付" + ordemoney + "橡币吗?");
        textTip2.setText("预约时段为:" + date + " " + time);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before confirmPay opens its progress dialog.
                dialog.dismiss();
                confirmPay();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onBackPressed() {
        // If a fragment back-stack entry exists, it is popped; otherwise the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
