/*
 * Confirms payment of a live-session order in the app's virtual currency. The order number,
 * amount, title, picture and route arrive as Intent extras and are shown in initViews. Pressing
 * the confirm button first fetches the user's balance, and confirmPay posts the order only when
 * that balance covers the amount. On success confirmPay opens LivePayVirtualSuccessActivity, posts
 * a refresh event on EventBus and closes this screen. Both requests show a progress dialog, and
 * their outcomes send codes to mHandler, which dismisses the dialog and picks the toast.
 */
package com.brarovan.dxsp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.LiveOrderMessageEvent;
import com.brarovan.dxsp.costant.AppConstant;
import com.brarovan.dxsp.costant.ConstantUrl;
import com.brarovan.dxsp.net.HttpHelper;
import com.brarovan.dxsp.utils.DialogUtils;
import com.brarovan.dxsp.utils.ImageLoader;
import com.brarovan.dxsp.utils.UserSessionUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class LivePayConfirmActivity extends BaseMvcActivity {
    /**
     * Order data copied from the Intent in initViews. orderMoney is displayed, parsed as a number
     * for the balance check and sent with the payment, and route is passed on to the success
     * screen.
     */
    private String orderNum;
    private String orderMoney;
    private String orderTitle;
    private String orderTitlePic;
    private String route;

    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;

    @BindView(R.id.teacher_head_pic)
    ImageView teacher_head_pic;

    @BindView(R.id.live_title_tv)
    TextView live_title_tv;

    @BindView(R.id.live_info_tv)
    TextView live_info_tv;

    @BindView(R.id.pay_total_money)
    TextView pay_total_money;

    @BindView(R.id.pay_confirm_btn)
    Button pay_confirm_btn;

    @Override
    protected void initViews() {
        orderNum = getIntent().getStringExtra("orderNum");
        orderMoney = getIntent().getStringExtra("orderMoney");
        orderTitle = getIntent().getStringExtra("orderTitle");
        orderTitlePic = getIntent().getStringExtra("orderTitlePic");
        route = getIntent().getStringExtra("route");

        live_title_tv.setText(orderTitle);
        live_info_tv.setText(orderMoney + " 橡币");
        pay_total_money.setText(orderMoney+" 橡币");
        // An empty picture address shows the default list image directly. Otherwise ImageLoader
        // loads the address and receives the default image in both of its image-resource
        // arguments.
        if (!orderTitlePic.equals("")) {
            ImageLoader.getInstance().display(getApplicationContext(), orderTitlePic, teacher_head_pic,
                    R.drawable.silde_defult_list_img, R.drawable.silde_defult_list_img, ImageLoader.DISPLAY_OPTIONS, 0.0F);
        } else {
            teacher_head_pic.setImageResource(R.drawable.silde_defult_list_img);
        }
        // The toolbar becomes the action bar so the title can be hidden and a back arrow shown;
        // its navigation click finishes the activity.
        setSupportActionBar(mTitleToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            //去掉应用的导航图标
            actionBar.setDisplayShowTitleEnabled(false);
            //将左上角图标变成可点击
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        //自定菜单区域图标
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_live_payment_pager;
    }


    @OnClick({R.id.pay_confirm_btn})
    public void submitClick(View view) {
        // The balance check comes first; payment is only attempted from inside its response.
        queryUserBalance(UserSessionUtils.getUserId(getApplicationContext()));
    }
    /**
     * 确认支付金额
     */
    private void confirmPay() {
        DialogUtils.showProgressDialog(this, 0, "正在支付中，请稍后...");
        String userId = UserSessionUtils.getUserId(getApplicationContext());
        // The request carries the session user id, the order number and amount as received, and
        // the app key. The 16 is only the map's initial capacity.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("userid", userId);
        params.put("ordernum", orderNum);
        params.put("ordermoney", orderMoney);
        params.put("appkey","YOUR_APP_KEY");
        Log.i("TAG","橡币ordemoney:"+orderMoney.trim()+"ordernum"+orderNum);
        HttpHelper.getInstance().post2(ConstantUrl.LIVE_MODULE_BASE_URL + ConstantUrl.LIVE_ORDER_PAY, params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String resultStr) {
                Log.i("TAG","橡币支付:"+resultStr.trim());
                JSONObject jsonObject = null;
                try {
                    // The body is trimmed before parsing. Text that is not a JSON object raises
                    // JSONException and is reported as message -1.
                    jsonObject = new JSONObject(resultStr.trim());
                    String code = jsonObject.optString("code");
                    String money = jsonObject.optString("money");
                    String status = jsonObject.optString("status");
                    String infor = jsonObject.optString("infor");
                    // A code of "1" means paid: the success screen starts with the amount and
                    // route, this screen finishes, EventBus subscribers are told to refresh order
                    // status, and the dialog is dismissed with the server's infor text as a toast.
                    // Any other code, including a missing one (which optString reads as an empty
                    // string), only dismisses the dialog and shows infor.
                    if(code.equals("1")) {
                        Log.i("TAG",resultStr.trim());
                        startActivity(
                                new Intent(LivePayConfirmActivity.this,LivePayVirtualSuccessActivity.class).
                                        putExtra("money", orderMoney).
                                        putExtra("route", route));
                        finish();
                        EventBus.getDefault().post(new LiveOrderMessageEvent("refresh"));//重新刷新订单的状态信息
                        mHandler.sendEmptyMessage(1);//成功，移除之前的对话框
                        Toast.makeText(getApplication(),infor, Toast.LENGTH_SHORT).show();
                    }else if(code.equals("0")){
                        mHandler.sendEmptyMessage(2);//移除之前的对话框
                        Toast.makeText(getApplication(), infor, Toast.LENGTH_SHORT).show();
                    }
                else {
                    mHandler.sendEmptyMessage(2);//移除之前的对话框
                    Toast.makeText(getApplication(), infor, Toast.LENGTH_SHORT).show();
                }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable error) {

                // A transport failure sends message 0, which dismisses the dialog and asks the
                // user to check the connection.
                mHandler.sendEmptyMessage(0);
            }
        });
    }


    /**
     * Fetches the user's balance with a GET that carries the access token and the user id, then
     * compares that balance with orderMoney.
     */
    private void queryUserBalance(String userId) {
        DialogUtils.showProgressDialog(this, 0, "提交订单中，请稍后...");
        Map<String, String> params = new HashMap<String, String>(16);
        params.put(AppConstant.ACCESS_TOKEN_KEY, AppConstant.ENCRYPTED_BLOB);
        params.put(AppConstant.USER_ID_KEY, userId);
        HttpHelper.getInstance().get2(ConstantUrl.BASE_URL + ConstantUrl.ART_EXAM_QUERY_USER_XIANGBI_QUERY,
                params, new HttpHelper.ResponseListener() {
            @Override
            public void onResponse(String resultStr) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resultStr.trim());
                    int errorCode = jsonObject.optInt("errcode");
                    // The value matching AppConstant.STATUS_OFF is treated as success. optInt
                    // reads a missing errcode as 0.
                    if (errorCode == AppConstant.STATUS_OFF) {
                        //解析成功
                        String money = jsonObject.optString("money");
                        // Both amounts are parsed as doubles. For example, money "12.5" against
                        // orderMoney "10" passes and calls confirmPay. With "8" against "10", the
                        // dialog is dismissed, the low-balance toast appears and MyAccountActivity
                        // opens, while this screen stays open.
                        double userbalance=Double.parseDouble(money);
                        double orderbalance=Double.parseDouble(orderMoney);
                        if(userbalance>=orderbalance){
                            confirmPay();
                        }else {
                            mHandler.sendEmptyMessage(1);//移除之前的对话框
                            Toast.makeText(x.app(), "余额不足，请充值!", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(getApplicationContext(), MyAccountActivity.class));
                        }
                    } else {
                        // Any other errcode is handled like unreadable data, as message -1.
                        mHandler.sendEmptyMessage(-1);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(-1);
                }
            }

            @Override
            public void onFail(Throwable error) {
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Consumes Back key events whose repeat count is 0 on any dialog it is attached to, so a
     * single press cannot cancel the dialog. Held-key repeats and all other keys pass through.
     */
    public static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        //拦截返回键
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            //返回true则拦截
            else {
                return false;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // If fragments are on the back stack, Back pops one; otherwise it closes the activity.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count <= 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so messages are
     * handled on the main thread, whatever thread the HttpHelper listeners use. Codes 1 and 2 only
     * dismiss the dialog, 0 also reports a network problem, and -1 also reports a failure to get
     * information.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DialogUtils.dismissDialog(LivePayConfirmActivity.this);
                    break;
                case 0:
                    DialogUtils.dismissDialog(LivePayConfirmActivity.this);
                    Toast.makeText(x.app(), "请检查网络连接！", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    DialogUtils.dismissDialog(LivePayConfirmActivity.this);
                    break;
                case -1:
                    DialogUtils.dismissDialog(LivePayConfirmActivity.this);
                    Toast.makeText(getApplication(), "获取信息失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
