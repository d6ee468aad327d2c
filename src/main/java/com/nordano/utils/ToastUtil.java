/*
 * Shows short messages as toasts in two ways. The plain show methods share one static toast, so
 * each new call replaces the text and duration on screen instead of queueing another. The custom
 * methods each inflate a toast layout, size its text by message length and centre it. They then
 * start a thread that cancels the toast after a fixed or given delay. Integer messages are read as
 * string resource ids and String ones as literal text.
 */
package com.nordano.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nordano.neimenggaosuuser.R;

public class ToastUtil {

	/**
	 * Throwing here keeps the class static-only even if the constructor is reached by reflection.
	 */
	private ToastUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * Created by the first plain show call, with that call's context, and kept for every later
	 * plain call.
	 */
	public static Toast mToast;

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(Context context, CharSequence message) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			// Reusing the toast makes a new message replace the one on screen instead of waiting
			// behind it; the context argument is ignored once mToast exists.
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	public static void showShortByPosition2(Context context, CharSequence message, int gravity) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		// The gravity stays on the shared toast, so later showShort or showLong calls keep this
		// position.
		mToast.setGravity(gravity, 0, 0);
		mToast.show();
	}

	public static void showShortByPosition2(Context context, int message, int gravity) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.setGravity(gravity, 0, 0);
		mToast.show();
	}

	/**
	 * 短时间显示Toast
	 */
	public static void showShort(Context context, int message) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * 长时间显示Toast
	 */
	public static void showLong(Context context, CharSequence message) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	/**
	 * 长时间显示Toast
	 */
	public static void showLong(Context context, int message) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	/**
	 * 自定义显示Toast时间
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// duration is passed straight to the toast, so it is expected to be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		if (null == mToast) {
			mToast = Toast.makeText(context, message, duration);
		} else {
			mToast.setText(message);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	/**
	 * 自定义显示Toast时间
	 *
	 * @param context
	 * @param message
	 * @param duration
	 */
	public static void show(Context context, int message, int duration) {
		if (null == mToast) {
			mToast = Toast.makeText(context, message, duration);
		} else {
			mToast.setText(message);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	/**
	 * 自定义Toast
	 */
	public static void showByCustom(Context context, CharSequence message, int gravity, int xOffset, int yOffset,
	                                int duration) {
		// A new toast is built per call, separate from mToast, and shown for its full duration
		// with no early cancel.
		View layout = LayoutInflater.from(context).inflate(R.layout.about_activity_message, null);
		TextView lable = (TextView) layout.findViewById(R.id.about_version_message);
		lable.setText(message);
		Toast toast = new Toast(context);
		toast.setDuration(duration);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 自定义Toast
	 */
	public static void showMessage(final Context context, Object message) {
		final Toast sToast = new Toast(context);
		View layout = LayoutInflater.from(context)
		                            .inflate(R.layout.toast_custom, null);
		layout.findViewById(R.id.toast_layout_root)
		      .setVisibility(View.VISIBLE);
		TextView msgTV = (TextView) layout.findViewById(R.id.toast_message);
		// An Integer is a string resource id, a String is literal text, and any other type,
		// including null, returns before anything is shown.
		if (message instanceof Integer) {
			msgTV.setText((int) message);
		} else if (message instanceof String) {
			msgTV.setText((String) message);
		} else {
			return;
		}
		// For an Integer the lengths are counted on the id's decimal digits, not on the resolved
		// text. Text under 8 characters is centred inside its view.
		if (message.toString()
		           .length() < TEXT_MIN) {
			msgTV.setGravity(Gravity.CENTER);
		}
		// Both size steps can apply and the later one wins: 30 characters gives 16sp, while 40
		// characters first gets 16sp and then 14sp.
		if (message.toString()
		           .length() > TEXT_LENGTH) {
			msgTV.setTextSize(TEXT_SIZE);
		}
		if (message.toString()
		           .length() > TEXT_LENGTH2) {
			msgTV.setTextSize(TEXT_SIZE2);
		}

		int densityDpi = context.getResources()
		                        .getDisplayMetrics().densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
		}
		// The toast itself always sits at the screen centre with no offset.
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setDuration(Toast.LENGTH_SHORT);
		sToast.setView(layout);
		sToast.show();
		// LENGTH_SHORT is only the upper bound; this thread cuts the toast off after 1500 ms, and
		// an interrupt cancels it at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1500);
					if (sToast != null) {
						sToast.cancel();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					if (sToast != null) {
						sToast.cancel();
					}
				}
			}
		})
				.start();
	}

	/**
	 * Works like showMessage, but the cancel delay is showTime milliseconds and only the
	 * 28-character size step applies, so long text stays at 16sp.
	 */
	public static void showMessage2(final Context context, Object message, final int showTime) {
		final Toast sToast = new Toast(context);
		View layout = LayoutInflater.from(context)
		                            .inflate(R.layout.toast_custom, null);
		layout.findViewById(R.id.toast_layout_root)
		      .setVisibility(View.VISIBLE);
		TextView msgTV = (TextView) layout.findViewById(R.id.toast_message);
		if (message instanceof Integer) {
			msgTV.setText((int) message);
		} else if (message instanceof String) {
			msgTV.setText((String) message);
		} else {
			return;
		}
		if (message.toString()
		           .length() < TEXT_MIN) {
			msgTV.setGravity(Gravity.CENTER);
		}
		if (message.toString()
		           .length() > TEXT_LENGTH) {
			msgTV.setTextSize(TEXT_SIZE);
		}

		int densityDpi = context.getResources()
		                        .getDisplayMetrics().densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
		}
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setDuration(Toast.LENGTH_SHORT);
		sToast.setView(layout);
		sToast.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(showTime);
					if (sToast != null) {
						sToast.cancel();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					if (sToast != null) {
						sToast.cancel();
					}
				}
			}
		})
				.start();
	}

	/**
	 * 展示toast600ms
	 *
	 * @param context
	 * @param message
	 * @param CENTER
	 */
	public static void showShortByPosition(final Context context, Object message, int CENTER) {
		final Toast sToast = new Toast(context);
		View layout = LayoutInflater.from(context)
		                            .inflate(R.layout.toast_custom, null);
		layout.findViewById(R.id.toast_layout_root)
		      .setVisibility(View.VISIBLE);
		TextView msgTV = (TextView) layout.findViewById(R.id.toast_message);
		if (message instanceof Integer) {
			msgTV.setText((int) message);
		} else if (message instanceof String) {
			msgTV.setText((String) message);
		} else {
			return;
		}
		if (message.toString()
		           .length() < TEXT_MIN) {
			msgTV.setGravity(Gravity.CENTER);
		}
		if (message.toString()
		           .length() > TEXT_LENGTH) {
			msgTV.setTextSize(TEXT_SIZE);
		}

		int densityDpi = context.getResources()
		                        .getDisplayMetrics().densityDpi;
		if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
		}
		sToast.setGravity(Gravity.CENTER, 0, 0);
		sToast.setDuration(Toast.LENGTH_SHORT);
		sToast.setView(layout);
		sToast.show();
		// Cancelled after 600 ms; the text sizing above matches showMessage2, with no 35-character
		// step.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(600);
					if (sToast != null) {
						sToast.cancel();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					if (sToast != null) {
						sToast.cancel();
					}
				}
			}
		})
				.start();
	}

	/**
	 * Message length above which text shrinks to TEXT_SIZE, and TEXT_LENGTH2 the one for
	 * TEXT_SIZE2. Sizes are in sp, the default unit of TextView.setTextSize.
	 */
	private static final int TEXT_LENGTH = 28;

	private static final int TEXT_LENGTH2 = 35;

	private static final int TEXT_SIZE = 16;

	private static final int TEXT_SIZE2 = 14;

	/**
	 * Messages shorter than this are centred within the message view.
	 */
	private static final int TEXT_MIN = 8;
}
