/*
 * Lets the user top up an account balance by picking a preset amount or typing one, choosing
 * WeChat or Alipay, and submitting. Submitting asks the server for an order number, then for
 * payment parameters, and hands those to the chosen payment SDK. The order number is kept in
 * ordernum, which both the request step and the later status queries read. Alipay results come
 * back through mHandler from a worker thread, and WeChat completion arrives as a Boolean EventBus
 * event. Either path asks the server for the order status, and on success opens PaySuccessActivity
 * and finishes.
 */
package com.brarovan.dxsp.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.entity.TeacherMsg;
import com.brarovan.dxsp.bean.payentity.AliPayResult;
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
 * Describe: 账户余额充值
 */
public class MyAccountActivity extends BaseMvcActivity implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Message code for Alipay results posted from the pay thread; it is kept apart from the codes
     * 10, 11 and 12 that report the order-number request.
     */
    private static final int SDK_PAY_FLAG = 1;
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;
    @BindView(R.id.pay_one_hundred)
    AutoLinearLayout pay_one_hundred;
    @BindView(R.id.pay_three_hundred)
    AutoLinearLayout pay_three_hundred;
    @BindView(R.id.pay_five_hundred)
    AutoLinearLayout pay_five_hundred;
    @BindView(R.id.pay_ten_hundred)
    AutoLinearLayout pay_ten_hundred;
    @BindView(R.id.pay_one_thousand_hundred)
    AutoLinearLayout pay_one_thousand_hundred;
    @BindView(R.id.pay_other_money)
    AutoLinearLayout pay_other_money;
    @BindView(R.id.input_num_pay)
    EditText input_num_pay;
    @BindView(R.id.input_money_text)
    TextView input_money_text;
    @BindView(R.id.pay_wechat)
    AutoRelativeLayout pay_wechat;
    @BindView(R.id.pay_alipay)
    AutoRelativeLayout pay_alipay;
    @BindView(R.id.pay_wechat_status)
    ImageView pay_wechat_status;
    @BindView(R.id.pay_alipay_status)
    ImageView pay_alipay_status;
    @BindView(R.id.pay_xiangbi_btn)
    Button pay_xiangbi_btn;
    @BindView(R.id.user_account_balance)
    TextView user_account_balance;
    @BindView(R.id.withdraw_request)
    AutoRelativeLayout withdraw_request;
    /**
     * Amount from the preset tile last tapped; 0 means no preset is selected, which the "other
     * amount" tile sets so that submitting falls through to input_total.
     */
    private int pay_total = 0;
    /**
     * This flag and isAliPay are set as an exclusive pair by the two payment rows; both stay false
     * until a row is tapped, and payTotal refuses to proceed while both are false.
     */
    private boolean isWechatPay = false;
    private boolean isAliPay = false;
    /**
     * Last trimmed text of input_num_pay, stored by afterTextChanged; it stays null until the
     * field first changes, so submitting can tell "never typed" apart from "typed then emptied".
     */
    private String input_total;

    /**
     * Created during construction on the main thread, so it uses the main looper; routing SDK and
     * network outcomes through it keeps dialog dismissal and toasts on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw string returned by PayTask.pay; only resultStatus decides the
                    // branch below.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 查询支付订单号
                        queryPayStatus();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Each toast here only informs the user; none of these statuses triggers a
                        // server query, so no success screen follows them.
                        Toast.makeText(MyAccountActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(MyAccountActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        Toast.makeText(MyAccountActivity.this, "网络连接出错！", Toast.LENGTH_SHORT).show();
                    } else {
                        //  其它支付错误
                        Toast.makeText(MyAccountActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Codes 10 to 12 all dismiss the progress dialog that payTotal opened before
                // getOrderNum, so every outcome of that request closes it.
                case 10:
                    // 获取订单号成功，关闭加载框
                    DialogUtils.dismissDialog(MyAccountActivity.this);
                    break;
                case 11:
                    // 获取订单信息失败
                    DialogUtils.dismissDialog(MyAccountActivity.this);
                    Toast.makeText(getApplicationContext(), "获取订单信息失败！", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    // 获取订单号时网络错误
                    DialogUtils.dismissDialog(MyAccountActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }

    };
    private SharedPreferences mSharedPreference;
    private TeacherMsg teacherMsgInfo;
    /**
     * Written by getOrderNum on each successful order request and read by queryPayStatus and
     * queryOrderWechat, so a status query always refers to the most recent order started on this
     * screen.
     */
    private String ordernum;
    /**
     * 微信sdk
     */
    private com.tencent.mm.opensdk.openapi.IWXAPI api;
    /**
     * Read once in initViews and reused by onResume to refresh the balance.
     */
    private String userId;

    @Override
    protected void initViews() {
        //获取SharedPreference对象
        mSharedPreference = PrefsUtils.getPrefs(getApplicationContext());
        // With no stored id the empty string is what gets sent as the user id in the balance
        // request.
        userId = mSharedPreference.getString("userId", ""); //默认值为空
        // 查询用户余额
        getUserBalance(userId);
        //把titleBar当做ActionBar
        setSupportActionBar(mTitleToolBar);
        // The back arrow is enabled here, and the navigation listener below finishes the activity
        // when it is tapped.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        //设置menu的展开的图标
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        //设置返回键图标的监听
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击之后让界面 finish() 掉
                finish();
            }
        });
        //输入框监听
        input_num_pay.addTextChangedListener(this);
        // Only the text watcher does work; the focus listener callback is empty.
        input_num_pay.setOnFocusChangeListener(this);
    }

    /**
     * Sends a GET with the access token and user id; on success it writes the server's "money"
     * string straight into the balance view, ignores any other errcode, and only logs a malformed
     * response.
     */
    private void getUserBalance(String userId) {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.USER_ID_KEY, userId);
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_USER_XIANGBI_QUERY, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "橡比金额" + msg.toString());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    // STATUS_OFF is the success code that every server response in this screen is
                    // compared against.
                    if (errcode == AppConstant.STATUS_OFF) {
                        //余额
                        String money = object.optString("money");
                        user_account_balance.setText(money);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Registering here pairs with the unregister in onDestroy so onEventMainThread can receive
     * events for exactly the activity's lifetime.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus绑定
        EventBus.getDefault().register(this);
    }

    // EventBus事件回调，收到true时查询微信订单
    public void onEventMainThread(Boolean event) {
        // Any Boolean posted to the default bus reaches this method on the main thread; only true
        // starts the WeChat order query, and false is ignored.
        if (event == true) {
            // 查询支付状态
            queryOrderWechat();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_my_account;
    }

    /**
     * One handler serves every tappable area: preset tiles set pay_total and move the highlight,
     * the payment rows toggle the method flags, the submit button dispatches the charge, and the
     * withdraw row opens another screen.
     */
    @OnClick({R.id.pay_one_hundred, R.id.pay_three_hundred, R.id.pay_five_hundred, R.id.pay_ten_hundred, R.id.pay_one_thousand_hundred, R.id.pay_other_money, R.id.pay_wechat, R.id.pay_alipay, R.id.pay_xiangbi_btn, R.id.withdraw_request})
    public void submitItemClick(View v) {
        switch (v.getId()) {
            case R.id.pay_one_hundred:
                // The order matters: setItemBackground first resets every tile, then this tile
                // alone gets the selected background.
                pay_total = AppConstant.LIMIT_SMALL;
                setItemBackground();
                pay_one_hundred.setBackgroundResource(R.mipmap.my_account_money_bg);
                break;
            case R.id.pay_three_hundred:
                pay_total = AppConstant.LIMIT_MEDIUM;
                setItemBackground();
                pay_three_hundred.setBackgroundResource(R.mipmap.my_account_money_bg);
                break;
            case R.id.pay_five_hundred:
                pay_total = AppConstant.LIMIT_LARGE;
                setItemBackground();
                pay_five_hundred.setBackgroundResource(R.mipmap.my_account_money_bg);
                break;

            case R.id.pay_ten_hundred:
                pay_total = AppConstant.LIMIT_XLARGE;
                setItemBackground();
                pay_ten_hundred.setBackgroundResource(R.mipmap.my_account_money_bg);
                break;

            case R.id.pay_one_thousand_hundred:
                pay_total = AppConstant.LIMIT_XXLARGE;
                setItemBackground();
                pay_one_thousand_hundred.setBackgroundResource(R.mipmap.my_account_money_bg);
                break;
            // setItemBackground makes the input field INVISIBLE, so the VISIBLE call must come
            // after it. Text typed earlier is not cleared and is reused if the user comes back to
            // this tile.
            case R.id.pay_other_money:
                pay_total = 0;
                setItemBackground();
                pay_other_money.setBackgroundResource(R.mipmap.my_account_money_bg);
                input_num_pay.setVisibility(View.VISIBLE);
                input_money_text.setVisibility(View.GONE);
                break;
            case R.id.pay_wechat:
                pay_wechat_status.setBackgroundResource(R.mipmap.myaccount_choose_pay_check);
                pay_alipay_status.setBackgroundResource(R.mipmap.myaccount_choose_pay_uncheck);
                isWechatPay = true;
                isAliPay = false;
                break;
            case R.id.pay_alipay:
                pay_alipay_status.setBackgroundResource(R.mipmap.myaccount_choose_pay_check);
                pay_wechat_status.setBackgroundResource(R.mipmap.myaccount_choose_pay_uncheck);
                isWechatPay = false;
                isAliPay = true;
                break;
            // A nonzero preset wins over typed text. For example, if pay_total is LIMIT_MEDIUM the
            // preset value is sent as a string even when input_total holds "50". With pay_total 0
            // and input_total "50", payTotal("50") runs. The amount is passed as text and is not
            // checked numerically here.
            case R.id.pay_xiangbi_btn:
                // 选项充值
                if (pay_total == AppConstant.LIMIT_SMALL) {
                    payTotal(pay_total + "");
                } else if (pay_total == AppConstant.LIMIT_MEDIUM) {
                    payTotal(pay_total + "");
                } else if (pay_total == AppConstant.LIMIT_LARGE) {
                    payTotal(pay_total + "");
                } else if (pay_total == AppConstant.LIMIT_XLARGE) {
                    payTotal(pay_total + "");
                } else if (pay_total == AppConstant.LIMIT_XXLARGE) {
                    payTotal(pay_total + "");
                } else if (null != input_total) {
                    // 输入充值
                    if (!input_total.equals("")) {
                        payTotal(input_total);
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入充值金额", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "请选择充值金额", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.withdraw_request:
                //提现
                startActivity(new Intent().setClass(this, WithdrawActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 按所选支付方式发起充值
     *
     * @param totalPay 充值金额
     */
    private void payTotal(String totalPay) {
        // 检查用户
        String userId = mSharedPreference.getString("userId", "");
        // 检查是否支付方式
        if (isAliPay == true) {
            // If neither flag is set, no dialog is shown and no request goes out; the user only
            // sees the toast in the final branch.
            DialogUtils.showProgressDialog(this, 0, "正在加载，请稍后...");
            // 支付宝支付
            getOrderNum(totalPay, userId, AppConstant.TYPE_ONE);
        } else if (isWechatPay == true) {
            DialogUtils.showProgressDialog(this, 0, "正在加载，请稍后...");
            // 微信支付
            getOrderNum(totalPay, userId, AppConstant.TYPE_TWO);

        } else {
            Toast.makeText(getApplicationContext(), "请选择支付方试 ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * POSTs the user id and amount, with a constant appended to the URL. On success it stores
     * ordernum and starts the payment-parameter request for the given type. It then posts 10 at
     * once, so the dialog closes before those parameters arrive. A non-success errcode or
     * unparsable JSON posts 11, and a network failure posts 12.
     */
    private void getOrderNum(final String totalPay, final String userId, final int type) {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.USER_ID_KEY, userId);
        params.put(AppConstant.CASHIN_NO_KEY, totalPay);
        // The other POST endpoints in this screen build their URLs the same way: base URL plus
        // path plus the same appended constant.
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_USER_ORDER_MSG + AppConstant.ENCRYPTED_BLOB;
        HttpHelper.getInstance().post2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "订单信息:" + msg.trim());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    if (errcode == AppConstant.STATUS_OFF) {
                        ordernum = object.optString("ordernum");
                        // A type other than TYPE_ONE or TYPE_TWO stores the order number and
                        // closes the dialog but starts no payment.
                        if (type == AppConstant.TYPE_ONE) {
                            // 获取成功--去支付宝支付
                            requestPayWithAliPay(userId, totalPay, ordernum);
                        } else if (type == AppConstant.TYPE_TWO) {
                            // 获取成功--去微信支付
                            requestPayWithWeChat(userId, totalPay, ordernum);
                        }
                        // 获取订单号成功
                        mHandler.sendEmptyMessage(10);
                    } else {
                        // 获取订单信息失败
                        mHandler.sendEmptyMessage(11);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(11);
                }
            }

            @Override
            public void onFail(Throwable t) {
                // 请检查网络链接！
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    /**
     * Returns all preset tiles to the unselected background and switches back to the fixed label
     * instead of the input field; callers then highlight the single tile they want.
     */
    private void setItemBackground() {
        pay_one_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_three_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_five_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_ten_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_one_thousand_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_one_thousand_hundred.setBackgroundResource(R.mipmap.my_account_money_unbg);
        pay_other_money.setBackgroundResource(R.mipmap.my_account_money_unbg);
        // INVISIBLE keeps the field's layout space while the label takes its place.
        input_num_pay.setVisibility(View.INVISIBLE);
        input_money_text.setVisibility(View.VISIBLE);
    }

    /**
     * 输入框监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Exactly "00" is wiped. Clearing the Editable fires this watcher again with empty text, which
     * stores "" in input_total, so submitting then asks for an amount. Inputs such as "0" or "05"
     * are stored unchanged; typing "0" then "0" gives "00", which is cleared.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String s_big = s.toString();
        if (s.toString().length() == 2 && s_big.equals("00")) {
            s.clear();
        } else {
            input_total = s.toString().trim();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * 微信SDK
     */
    private void requestPayWithWeChat(String userId, String totalPay, String ordernum) {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.USER_ID_KEY, userId);
        params.put(AppConstant.CASHIN_NO_KEY, totalPay);
        params.put(AppConstant.ORDER_NUM_ALT_KEY, ordernum);
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_PAY_BY_WECHAT + AppConstant.ENCRYPTED_BLOB;
        HttpHelper.getInstance().post2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "支付参数返回:" + msg.trim());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    if (errcode == AppConstant.STATUS_OFF) {
                        // pay
                        JSONObject pay = object.optJSONObject("pay");
                        String appid = pay.optString("appid");
                        String partnerid = pay.optString("partnerid");
                        String noncestr = pay.optString("noncestr");
                        String sign = pay.optString("sign");
                        String mPackage = pay.optString("package");
                        String prepayid = pay.optString("prepayid");
                        String timestamp = pay.optString("timestamp");
                        if (isWXAppInstalledAndSupported()) {
                            // 检查微信版本是否支持支付
                            if (isPaySupported()) {
                                // 跳转到微信支付界面
                                WXPay(appid, partnerid, prepayid, timestamp, noncestr, mPackage, sign);
                            } else {
                                Toast.makeText(x.app(), "您的微信版本过低不支持微信支付！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(x.app(), "未安装微信客户端！", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // 请检查网络链接！
                Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Creates a fresh API instance, registers the app id and sends the server-prepared request to
     * the WeChat client. sendReq returns no payment outcome here; this activity learns of
     * completion only through onEventMainThread.
     */
    private void WXPay(String appid, String partnerid, String prepayid, String timestamp, String noncestr, String mPackage, String sign) {
        api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
        // 将该app注册到微信
        api.registerApp(AppConstant.WX_APP_ID);
        com.tencent.mm.opensdk.modelpay.PayReq request = new com.tencent.mm.opensdk.modelpay.PayReq();
        // 应用APPID
        request.appId = appid;
        // 商户号
        request.partnerId = partnerid;
        // 微信返回的支付交易会话ID
        request.prepayId = prepayid;
        // 随机字符串
        request.nonceStr = noncestr;
        // 时间戳
        request.timeStamp = timestamp;
        // package字段
        request.packageValue = mPackage;
        // 签名
        request.sign = sign;
        // Leaves the app for the WeChat client; ordernum must still hold this order when the event
        // arrives, because queryOrderWechat reads it.
        api.sendReq(request);
    }

    /**
     * 检查微信版本是否支持支付
     */
    private boolean isPaySupported() {
        if (api == null) {
            api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
            // 将该app注册到微信
            api.registerApp(AppConstant.WX_APP_ID);
        }
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= 570425345;
    }

    /**
     * 判断是否安装并支持微信客户端
     */
    private boolean isWXAppInstalledAndSupported() {
        if (api == null) {
            api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, null);
            // 将该app注册到微信
            api.registerApp(AppConstant.WX_APP_ID);
        }
        return api.isWXAppInstalled();
    }

    /**
     * 支付宝支付
     */
    private void requestPayWithAliPay(final String userId, String totalPay, String ordernum) {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.USER_ID_KEY, userId);
        params.put(AppConstant.CASHIN_NO_KEY, totalPay);
        params.put(AppConstant.ORDER_NUM_ALT_KEY, ordernum);
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_PAY_BY_ALIPAY + AppConstant.ENCRYPTED_BLOB;
        HttpHelper.getInstance().post2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "支付宝返回定:" + msg.trim());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    if (errcode == AppConstant.STATUS_OFF) {
                        String pay = object.optString("pay");
                        aliPay(pay);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // 请检查网络链接！
                Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 调用支付宝SDK
     *
     * @param pay 支付订单信息
     */
    public void aliPay(final String pay) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyAccountActivity.this);
                // The second argument asks the Alipay SDK to show its own loading indicator while
                // it starts.
                String result = alipay.pay(pay, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 查询支付宝订单状态
     */
    private void queryPayStatus() {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ORDER_NUM_ALT_KEY, ordernum);
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_ORDER_NUM_ALIPAY + AppConstant.ENCRYPTED_BLOB;
        HttpHelper.getInstance().post2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "查询订单--->" + msg.toString());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    if (errcode == AppConstant.STATUS_OFF) {
                        // response
                        JSONObject response = object.optJSONObject("response");
                        String trade_status = response.optString("trade_status");
                        String total_amount = response.optString("total_amount");
                        if (trade_status.equals("TRADE_SUCCESS")) {
                            Toast.makeText(MyAccountActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // 携带数据
                            startActivity(new Intent().putExtra("total_amount", total_amount).setClass(getApplicationContext(), PaySuccessActivity.class));
                            // The transition has to be set right after startActivity to apply to
                            // this switch.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            // Finishing removes this screen, so going back from the success page
                            // does not return to the top-up form.
                            MyAccountActivity.this.finish();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(Throwable t) {
                Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 查询微信订单结果
     */
    private void queryOrderWechat() {
        Map<String, String> params = new HashMap<>(16);
        params.put(AppConstant.ORDER_NUM_ALT_KEY, ordernum);
        String url = ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_ORDER_NUM_WECHAT + AppConstant.ENCRYPTED_BLOB;
        HttpHelper.getInstance().post2(url, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String msg) {
                Log.i("TAG", "微信订单查询：" + msg.trim());
                try {
                    JSONObject object = new JSONObject(msg.trim());
                    int errcode = object.optInt("errcode");
                    if (errcode == AppConstant.STATUS_OFF) {
                        // response
                        JSONObject response = object.optJSONObject("response");
                        String return_code = response.optString("return_code");
                        String cash_fee = response.optString("cash_fee"); // 支付成功的话返回支付的金额【单位分】
                        if (return_code.equals("SUCCESS")) {
                            Toast.makeText(MyAccountActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // 携带数据
                            startActivity(new Intent().putExtra("total_amount", "" + Integer.parseInt(cash_fee) / 100).setClass(getApplicationContext(), PaySuccessActivity.class));
                            MyAccountActivity.this.finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Refreshes the balance each time the screen returns to the foreground, for example after
     * coming back from WithdrawActivity or a payment app.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 查询钱包余额
        getUserBalance(userId);
    }

    /**
     * Unregistering stops EventBus from calling into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消EventBus注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pops a fragment back stack entry first if one exists; only with an empty stack does back
     * finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
