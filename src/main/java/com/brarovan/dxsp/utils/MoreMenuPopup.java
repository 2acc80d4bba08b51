/*
 * Popup menu with a check_user_home_pager entry and a cancel entry, both reporting clicks to the
 * single listener the caller passes in, which can tell them apart by view id. The popup fills the
 * screen width, takes focus, animates with PopupAnimation over a half-transparent black
 * background, and closes when a touch is released above the pop_layout panel.
 */
package com.brarovan.dxsp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.autolayout.AutoRelativeLayout;
import com.brarovan.dxsp.R;

public class MoreMenuPopup extends PopupWindow {
	private View contentView;

	/**
	 * These views are public so callers can reach them after construction. The layout and the
	 * cancel view get the listener; the image gets none.
	 */
	public AutoRelativeLayout homePagerLayout;
	public TextView cancelButton;

	public ImageView homePagerImage;

	@SuppressLint("InflateParams")
	public MoreMenuPopup(Context context, View.OnClickListener listener) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.chat_layout_dialog_more_menu, null);

		homePagerLayout = (AutoRelativeLayout) contentView.findViewById(R.id.check_user_home_pager);

		cancelButton = (TextView) contentView.findViewById(R.id.cancelBtn);
		
		homePagerImage = (ImageView) contentView.findViewById(R.id.home_pager_img);

		cancelButton.setOnClickListener(listener);
		homePagerLayout.setOnClickListener(listener);

		this.setContentView(contentView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.PopupAnimation);
		ColorDrawable dw = new ColorDrawable(0x80000000);
		this.setBackgroundDrawable(dw);

		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same dismiss rule as the other popups here: a release with y above the panel's
				// top closes the popup, and returning true consumes every touch on contentView.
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
