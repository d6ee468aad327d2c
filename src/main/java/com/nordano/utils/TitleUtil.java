/*
 * Binds an activity's top title bar. It looks up the title text, the left and right containers and
 * the right text view, then shows the given title. Both containers get one shared click listener:
 * a left tap finishes the activity and a right tap does nothing. Callers can then swap either
 * listener or restyle the right text through the setters, which need the views to be bound first.
 */
package com.nordano.utils;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class TitleUtil{
	private TextView mTitle;
	private RelativeLayout mBack;
	private RelativeLayout mRightBtn;
	private TextView mRightTV;
	private String mTitleStr;
	private AppCompatActivity mActivity;

	/**
	 * Leaves every field null, so the TitleUtil method must run before any setter or each setter
	 * throws a NullPointerException.
	 */
	public TitleUtil() {
	}

	public TitleUtil(AppCompatActivity activity, String title) {
		this.mActivity = activity;
		this.mTitleStr = title;
		initView();
		setListener();
	}

	/**
	 * This is a method, not a constructor, and runs the same binding on an existing instance, such
	 * as one made by the no-argument constructor.
	 */
	public void TitleUtil(AppCompatActivity activity, String title) {
		this.mActivity = activity;
		this.mTitleStr = title;
		initView();
		setListener();
	}

	/**
	 * Views are found in the activity's current content view, so setContentView must already have
	 * run with a layout holding these ids.
	 */
	private void initView() {
		mTitle = (TextView) mActivity.findViewById(R.id.topTitle_middleTv);
		mTitle.setText(mTitleStr);
		mBack = (RelativeLayout) mActivity.findViewById(R.id.topTitle_leftRl);
		mRightBtn = (RelativeLayout) mActivity.findViewById(R.id.topTitle_rightRl);
		mRightTV = (TextView) mActivity.findViewById(R.id.topTitle_rightTv);
	}

	/**
	 * Only the left container's id has a case, so taps on the right container fall to default and
	 * do nothing until setmRightBtn replaces this listener.
	 */
	OnClickListener mOnclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.topTitle_leftRl:
					mActivity.finish();
					break;

				default:
					break;
			}

		}
	};

	private void setListener() {
		mBack.setOnClickListener(mOnclickListener);
		mRightBtn.setOnClickListener(mOnclickListener);
	}

	public void setmRightBtn(OnClickListener listener) {
		mRightBtn.setOnClickListener(listener);
	}

	public void setmRightBtnClickAble(boolean clickAble) {
		mRightBtn.setClickable(clickAble);
	}

	public void setmLeftBtn(OnClickListener listener) {
		mBack.setOnClickListener(listener);
	}

	public void setmRightTVBackground(int rId) {
		mRightTV.setBackgroundResource(rId);
	}

	public void setRightTVtext(String str) {
		mRightTV.setText(str);
	}

	public void setRightTVtextSize(int textSize) {
		mRightTV.setTextSize(textSize);
	}

	/**
	 * An Integer is read as a color resource id and a String goes to Color.parseColor, for example
	 * "#FF0000"; any other type leaves the color unchanged.
	 */
	public void setRightTVtextColor(Object textColor) {
		if (textColor instanceof Integer) {
			mRightTV.setTextColor(mActivity.getResources().getColor((int) textColor));
		} else if (textColor instanceof String) {
			mRightTV.setTextColor(Color.parseColor((String) textColor));
		}

	}

	public void setPadding(int left, int top, int right, int bottom) {
		mRightTV.setPadding(left, top, right, bottom);
	}
}
