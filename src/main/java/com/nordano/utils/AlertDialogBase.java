/*
 * Builds an AlertDialog and shows it at once with a custom layout: a title, a message, two text
 * buttons split by a divider, and a container for extra buttons. Callers then fill in text,
 * colors, visibility and click handlers. A text argument typed as Object accepts either an Integer
 * string resource ID or a String; any other type, including null, is ignored and leaves the view
 * unchanged. Every setter works on the window that is already visible, so each change appears at
 * once.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogBase {

	private Context mContext;
	private TextView mOk;
	private TextView mPhone;

	LinearLayout buttonLayout;
	AlertDialog ad;
	TextView titleView;
	TextView messageView;
	private View mDidiver;

	public AlertDialogBase(Context context, boolean mSetCanceledOnTouchOutside) {

		mContext = context;
        ad = new AlertDialog.Builder(context,R.style.dialog_warn).create();
		ad.setCanceledOnTouchOutside(mSetCanceledOnTouchOutside);
		// show must come before setContentView, since showing runs the AlertDialog's own content
		// setup, which would otherwise replace the custom layout; the views can only be found
		// after that.
		ad.show();
		Window window = ad.getWindow();
		window.setContentView(R.layout.alertdialog);
		titleView = (TextView) window.findViewById(com.zhy.view.flowlayout.R.id.title);
		messageView = (TextView) window.findViewById(R.id.message);
		mOk = (TextView) window.findViewById(R.id.login_ok_tv);
		mOk.setTextColor(context.getResources().getColor(R.color.color_007AFF));
		mPhone = (TextView) window.findViewById(R.id.login_ok_phone);
		mDidiver = window.findViewById(R.id.visible_divider);
		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	public void setTitle(Object resId) {

		// An Integer is always treated as a string resource ID, so a number meant as literal text
		// must be passed as a String.
		if (resId instanceof Integer) {

			titleView.setText((int) resId);

		} else if (resId instanceof String) {

			titleView.setText((String) resId);
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param resId
	 */
	public void setMessage(Object resId) {

		if (resId instanceof Integer) {
			messageView.setText((int) resId);
		} else if (resId instanceof String) {
			messageView.setText((String) resId);
		}
	}

	/**
	 * 设置mOk按钮文字
	 *
	 * @param resId
	 */
	public void setOk(String resId) {

		mOk.setText(resId);
	}

	/**
	 * 设置mOk按钮文字
	 *
	 * @param resId
	 */
	public void setOk(int resId) {

		mOk.setText(resId);
	}

	/**
	 * Sets the left button's text and its click handler; the handler does not close the dialog
	 * unless it calls dismiss itself.
	 */
	public void setLeftBtn(Object text, View.OnClickListener listener) {
		if (text instanceof Integer) {
			mOk.setText((int) text);
		} else if (text instanceof String) {
			mOk.setText((String) text);
		}
		mOk.setOnClickListener(listener);
	}

	public void setRightBtn(Object text, View.OnClickListener listener) {
		if (text instanceof Integer) {
			mPhone.setText((int) text);
		} else if (text instanceof String) {
			mPhone.setText((String) text);
		}
		mPhone.setOnClickListener(listener);
	}

	/**
	 * A color may be an Integer color resource ID or a String parsed by Color.parseColor, such as
	 * "#007AFF"; other types keep the current color. Hiding either button also hides the divider,
	 * and no method here shows the divider again.
	 */
	public void setTextVisible(boolean ok, Object okColork, boolean okPhone, Object okPhoneColor) {
		if (ok) {
			mOk.setVisibility(View.VISIBLE);
			if (okColork instanceof Integer) {
				mOk.setTextColor(mContext.getResources().getColor((Integer) okColork));
			} else if (okColork instanceof String) {
				mOk.setTextColor(Color.parseColor((String) okColork));
			}
		} else {
			mOk.setVisibility(View.GONE);
			mDidiver.setVisibility(View.GONE);
		}
		if (okPhone) {
			mPhone.setVisibility(View.VISIBLE);
			if (okPhoneColor instanceof Integer) {
				mPhone.setTextColor(mContext.getResources().getColor((Integer) okPhoneColor));
			} else if (okPhoneColor instanceof String) {
				mPhone.setTextColor(Color.parseColor((String) okPhoneColor));
			}
		} else {
			mPhone.setVisibility(View.GONE);
			mDidiver.setVisibility(View.GONE);
		}
	}

	/**
	 * Follows the same visibility rules as the four-argument form but leaves the colors unchanged.
	 */
	public void setTextVisible(boolean ok, boolean okPhone) {
		if (ok) {
			mOk.setVisibility(View.VISIBLE);
		} else {
			mOk.setVisibility(View.GONE);
			mDidiver.setVisibility(View.GONE);
		}
		if (okPhone) {
			mPhone.setVisibility(View.VISIBLE);
		} else {
			mPhone.setVisibility(View.GONE);
			mDidiver.setVisibility(View.GONE);
		}
	}


	/**
	 * Each call appends a new Button to buttonLayout, so calling it twice adds two buttons.
	 */
	public void setPositiveButton(Object text, View.OnClickListener listener) {
		Button button = new Button(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParams);
		button.setBackgroundResource(R.color.color_FFFFFF);

		if (text instanceof Integer) {
			button.setText((int) text);
		} else if (text instanceof String) {
			button.setText((String) text);
		}
		button.setTextColor(mContext.getResources().getColor(R.color.color_007AFF));
		button.setTextSize(17);
		button.setOnClickListener(listener);

		buttonLayout.addView(button);
	}

	public void setNegativeButton(Object text, View.OnClickListener listener) {
		Button button = new Button(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParams);

		button.setBackgroundResource(R.color.color_FFFFFF);

		if (text instanceof Integer) {
			button.setText((int) text);
		} else if (text instanceof String) {
			button.setText((String) text);
		}
		// Blue text on the white background resource, as the dialog's own buttons.
		button.setTextColor(mContext.getResources().getColor(R.color.color_007AFF));
		button.setTextSize(17);
		button.setOnClickListener(listener);

		// When buttonLayout already has a child, this button is inserted at index 1, right after
		// the first child, with a 20-pixel left margin. When buttonLayout is empty, the button is
		// simply added with no margin.
		if (buttonLayout.getChildCount() > 0) {
			layoutParams.setMargins(20, 0, 0, 0);
			button.setLayoutParams(layoutParams);
			buttonLayout.addView(button, 1);

		} else {
			button.setLayoutParams(layoutParams);
			buttonLayout.addView(button);
		}
	}
	
	public AlertDialog getDialogInstance() {
		return ad;
	}
	
	public void dismiss() {

		ad.dismiss();
	}

	/**
	 * This controls cancelling with the back key, separately from the touch-outside flag set in
	 * the constructor.
	 */
	public void setCancleAble(boolean cancleAble) {

		ad.setCancelable(cancleAble);
	}

	public boolean getIsShow() {

		return ad.isShowing();
	}

}
