/*
 * Receives payment results from the WeChat SDK. Each incoming intent is handed to IWXAPI, which
 * calls back onResp on this activity. A success posts true on the default EventBus, and each known
 * result code shows a toast and finishes the activity.
 */
package com.brarovan.dxsp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brarovan.dxsp.costant.AppConstant;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConstant.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery. Handling the intent again
        // lets a result that reaches an already open activity still get to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.opensdk.modelbase.BaseReq req) {
    }

    @Override
    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        Log.e("TAG", "onPayFinish, errCode = " + resp.errCode);
        // 0 is success, -1 is a general error whose toast lists likely causes such as a signature
        // or APPID mismatch, and -2 is a user cancel. Any other code neither toasts nor finishes,
        // so the activity stays open.
        switch (resp.errCode) {
            case 0:
                // Subscribers to Boolean events receive true as the payment-succeeded signal.
                de.greenrobot.event.EventBus.getDefault().post(true);
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case -1:
                Toast.makeText(this, "签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常等", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case -2:
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            default:
                break;
        }

    }
}
