/*
 * Shows a no-network alert held in one static field, so calls made while it is already showing add
 * nothing.
 */
package com.nordano.utils;

import android.content.Context;
import android.view.View;

import com.nordano.neimenggaosuuser.R;

public class NoNetDialog {
	private static AlertDialogBase mAlertDialog = null;

	/**
	 * 无网络提示，已在显示时不再弹出
	 */
	public static void showDialog(Context context, String message) {
		// A new dialog is built only when none exists or the stored one is no longer showing.
		if (mAlertDialog == null || !mAlertDialog.getIsShow()) {
			mAlertDialog = new AlertDialogBase(context, true);
			mAlertDialog.setTitle(R.string.ts);
			mAlertDialog.setMessage(message);
			mAlertDialog.setTextVisible(true, false);
			mAlertDialog.setLeftBtn("我知道了", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
					// Clearing the field lets the next call build a fresh dialog.
					mAlertDialog = null;
				}
			});
		}
	}
}
