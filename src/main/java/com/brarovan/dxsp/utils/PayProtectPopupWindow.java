/*
 * Builds a full-width popup from the pay-protect layout and hands the caller's click listener to
 * its one button. The window is focusable, uses the popup animation style and is drawn over a
 * half-transparent background. It closes itself when a tap is released above the top layout inside
 * it.
 */
package com.brarovan.dxsp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brarovan.dxsp.R;

/**
 * 支付保护
 */

public class PayProtectPopupWindow extends PopupWindow{
    private View contentView;
    private Button payProtectButton;

    @SuppressLint("InflateParams")
    public PayProtectPopupWindow(Context context, View.OnClickListener itemOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent, so layout params on the root of the XML are not
        // applied; the width and height set on the popup below size it instead.
        contentView = inflater.inflate(R.layout.layout_dialog_pay_protect, null);
        payProtectButton = (Button) contentView.findViewById(R.id.live_pay_protect_btn);
        payProtectButton.setOnClickListener(itemOnClick);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x80000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Every touch on the content is consumed by returning true, but only an ACTION_UP whose y
        // lies above the value getTop() reports for pay_protect_top_layout dismisses. For example,
        // with that top at 300 px, a release at y=120 closes the window and one at y=400 does not.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = contentView.findViewById(R.id.pay_protect_top_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
