/*
 * Confirms a completed coin payment for a tutoring booking. It shows the booked date and time from
 * the "userdate" and "usertime" extras and sets the toolbar up as the action bar with a back arrow
 * that closes the screen. Its finish button opens the subscription list. PaymentPagerActivity
 * starts it after the server reports a successful payment.
 */
package com.brarovan.dxsp.view;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;

public class PayVirtualSuccessActivity extends BaseMvcActivity {
    @BindView(R.id.user_recharge_amount)
    TextView user_recharge_amount;
    @BindView(R.id.pay_total_money_finish)
    Button pay_total_money_finish;
    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;

    @Override
    protected void initViews() {
        String userdate = getIntent().getStringExtra("userdate");
        String usertime = getIntent().getStringExtra("usertime");
        // The text is set only when both extras are non-empty; for example date "D" and time "T"
        // show as "辅导时间为:D T".
        if (!userdate.equals("") && !usertime.equals("")) {
            user_recharge_amount.setText("辅导时间为:" + userdate + " " + usertime);
        }
        // The toolbar must become the action bar before getSupportActionBar can return it for the
        // back-arrow settings below.
        setSupportActionBar(mTitleToolBar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
            supportActionBar.setDisplayShowHomeEnabled(false);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.mipmap.icon_back);
        }
        mTitleToolBar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.icon_search));
        mTitleToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_payvirtual_success;
    }

    @OnClick(R.id.pay_total_money_finish)
    public void submitClick(View v) {
        // Opens the subscription list with "tab" set to "3" and finishes this screen, so back from
        // the list does not return here.
        startActivity(new Intent().setClass(getApplicationContext(), SubscribeListActivity.class).putExtra("tab", "3"));
        finish();
    }
}
