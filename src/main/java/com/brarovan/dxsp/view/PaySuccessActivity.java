/*
 * Shows a finished top-up screen. The amount from the "total_amount" intent extra is shown with a
 * 橡币 suffix, and the finish button closes the screen with a slide animation.
 */
package com.brarovan.dxsp.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;

public class PaySuccessActivity extends BaseMvcActivity {
    @BindView(R.id.user_recharge_amount)
    TextView user_recharge_amount;
    @BindView(R.id.pay_total_money_finish)
    Button pay_total_money_finish;

    @Override
    protected void initViews() {
        // A null or empty extra leaves the layout's own text in place; for example "50" shows as
        // "50橡币".
        String total_amount = getIntent().getStringExtra("total_amount");
        if (null != total_amount) {
            if (!total_amount.equals("")) {
                user_recharge_amount.setText(total_amount + "橡币");
            }
        }

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_pay_success;
    }

    @OnClick(R.id.pay_total_money_finish)
    public void submitClick(View v) {
        finish();
        // Called right after finish so the closing transition uses these slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
