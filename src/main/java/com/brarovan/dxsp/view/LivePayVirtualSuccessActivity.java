/*
 * Shows the amount just paid and lets the user close the screen. initViews reads the money and
 * route extras and writes the amount with the currency label when it is present. It also sets the
 * toolbar up as an action bar whose back arrow finishes the activity, and the finish button does
 * the same.
 */
package com.brarovan.dxsp.view;

import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarovan.dxsp.R;

public class LivePayVirtualSuccessActivity extends BaseMvcActivity {

    /**
     * Holds the route extra that LivePayConfirmActivity passes along with the amount.
     */
    private String route;

    @BindView(R.id.title_tool_bar)
    Toolbar mTitleToolBar;

    @BindView(R.id.user_recharge_amount)
    TextView user_recharge_amount;

    @BindView(R.id.pay_total_money_finish)
    Button pay_total_money_finish;

    @Override
    protected void initViews() {
        String inData = getIntent().getStringExtra("money");
        route = getIntent().getStringExtra("route");
        // With no money extra, the amount view keeps the text its layout gives it.
        if (inData != null) {
            user_recharge_amount.setText(inData + " 橡币");
        }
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
        return R.layout.activity_live_payvirtual_success;
    }




    /**
     * finish returns to the screen below; the confirm screen has already finished itself before
     * starting this one.
     */
    @OnClick({R.id.pay_total_money_finish})
    public void submitClick(View view) {
        finish();
    }

}
