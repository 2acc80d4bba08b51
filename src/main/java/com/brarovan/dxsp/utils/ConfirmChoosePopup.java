/*
 * Popup window that confirms paying for a live item. It inflates a dialog layout, fills the title,
 * the chosen-lesson text and the price from the LiveDetails result, and wires the confirm button
 * to the caller's listener. The popup fills the screen width, takes focus, animates with
 * PopupAnimation over a translucent black background, and dismisses itself when a touch is
 * released above the pop_layout panel.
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
import android.widget.TextView;

import com.brarovan.dxsp.R;
import com.brarovan.dxsp.bean.liveentity.LiveDetails;
import com.brarovan.dxsp.bean.liveentity.LiveDetailsEntity;

public class ConfirmChoosePopup extends PopupWindow {
	private View contentView;

	private Button confirmButton;
	private TextView chooseLessonText;
	private TextView moneyText;
	private TextView titleText;

	@SuppressLint("InflateParams")
	public ConfirmChoosePopup(Context context, View.OnClickListener listener,LiveDetails liveDetails) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.layout_dialog_confirm_choose, null);

		confirmButton = (Button) contentView.findViewById(R.id.live_pop_confirm);
		chooseLessonText = (TextView) contentView.findViewById(R.id.live_pop_choose_lesson);
		moneyText = (TextView) contentView.findViewById(R.id.live_pop_money);
		titleText = (TextView) contentView.findViewById(R.id.live_pop_title);

		confirmButton.setOnClickListener(listener);

		// With null liveDetails the texts keep their layout defaults. Otherwise the price appears
		// twice with its unit; a price of 30 shows "30 橡币" and a button label of "确定付款(30橡币)".
		if (liveDetails != null) {
			LiveDetailsEntity result = liveDetails.getResult();
			titleText.setText(result.getTitle());
			chooseLessonText.setText(result.getTitle());
			moneyText.setText(result.getPrice() + " 橡币");
			confirmButton.setText("确定付款" + "(" + result.getPrice() + "橡币)");
		}


		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		// An ARGB value whose alpha byte 0x80 makes the black half transparent.
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				// h is the top of the inner panel within contentView, so a release above it is a
				// tap on the dimmed area; for example, with h = 400, a release at y = 250
				// dismisses. Returning true consumes every touch on contentView.
				int h = contentView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < h) {
						dismiss();
					}
				}
				return true;
			}
		});

	}
}
