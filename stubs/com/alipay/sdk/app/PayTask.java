// Stand-in for com.alipay.sdk.app.PayTask (Alipay's Android SDK, which no registry serves). The real one
// runs Alipay's payment flow for an order; there is no Alipay here, so every payment ends unpaid, in the
// result form Alipay answers with when the user leaves the flow: status 6001.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Runs the payment of orderInfo and answers "resultStatus={..};memo={..};result={..}"; here always unpaid. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
