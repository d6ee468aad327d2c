/*
 * Builds and immediately shows a dialog for a pushed order, then exposes setters that fill its
 * text views and show or hide parts of its layout. The constructor shows the dialog, sets the
 * content view on its window and looks up every view, so the setters and setTextVisible can be
 * called in any order once it returns. Callers attach the order action through getOrderBtn, which
 * puts their listener on the count-down container rather than on a button. They close the dialog
 * through dismiss or through the AlertDialog returned by getDialogInstance; nothing here shows it
 * again after that.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogPushOrder {
    private Context mContext;
    /**
     * Package-private dialog handle, created once in the constructor and shared by dismiss and
     * getDialogInstance.
     */
    AlertDialog ad;
    private TextView mStartTimeTV;
    private TextView mUserDistanceTV;
    private TextView mOrderStatusTV;
    private TextView mUserOrderStartAddressTV;

    private TextView mUserOrderEndAddressTV;
    private TextView mOrderYuguDistanceTV;
    private TextView mCountDownTV;
    /**
     * Clickable row around the count-down text; getOrderBtn sets its listener, so a tap anywhere
     * in the row triggers it.
     */
    private LinearLayout mCountDownLL;
    /**
     * Wraps the user-distance text, so setTextVisible hides the whole row rather than only the
     * text view.
     */
    private LinearLayout mUserOrderDistanceLL;

    public AlertDialogPushOrder(Context context, boolean isCanceledOnTouchOutside) {
        this.mContext = context;
        ad = new AlertDialog.Builder(context, R.style.dialog_warn).create();
        ad.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        ad.show();
        Window window = ad.getWindow();
        // The layout is installed after show() so that the dialog's own content setup, which runs
        // on first show, does not replace it; the findViewById calls below read from this layout.
        window.setContentView(R.layout.alertdialog_push_order);

        mStartTimeTV = (TextView) window.findViewById(R.id.alert_push_order_startTime_tv);
        mUserDistanceTV = (TextView) window.findViewById(R.id.alert_push_order_distance_tv);
        mOrderStatusTV = (TextView) window.findViewById(R.id.alert_push_order_status_tv);
        mUserOrderStartAddressTV = (TextView) window.findViewById(R.id.alert_push_order_start_address_tv);

        mUserOrderEndAddressTV = (TextView) window.findViewById(R.id.alert_push_order_end_address_tv);
        mOrderYuguDistanceTV = (TextView) window.findViewById(R.id.alert_push_order_yugu_distance_tv);
        mCountDownTV = (TextView) window.findViewById(R.id.alert_push_order_count_down_tv);
        mCountDownLL = (LinearLayout) window.findViewById(R.id.alert_push_order_count_down_LL);

        mUserOrderDistanceLL = (LinearLayout) window.findViewById(R.id.alert_push_order_distance_LL);
    }

    public void setStartTimeTV(String startTime) {
        this.mStartTimeTV.setText(startTime);
    }

    public void setUserDistanceTV(String userDistance) {
        this.mUserDistanceTV.setText(userDistance);
    }

    public void setOrderStatusTV(String orderStatus) {
        this.mOrderStatusTV.setText(orderStatus);
    }

    public void setUserOrderStartAddressTV(String userOrderStartAddress) {
        this.mUserOrderStartAddressTV.setText(userOrderStartAddress);
    }

    public void setUserOrderEndAddressTV(String userOrderEndAddress) {
        this.mUserOrderEndAddressTV.setText(userOrderEndAddress);
    }

    public void setOrderYuguDistanceTV(String orderYuguDistance) {
        this.mOrderYuguDistanceTV.setText(orderYuguDistance);
    }

    public void setmCountDownTV(String countDown) {
        this.mCountDownTV.setText(countDown);
    }

    /**
     * Returns nothing despite its name: it attaches the listener to the count-down container, and
     * passing null removes any handler set before.
     */
    public void getOrderBtn(View.OnClickListener listener) {
        mCountDownLL.setOnClickListener(listener);
    }

    /**
     * Each flag maps to VISIBLE or GONE, never INVISIBLE, so hidden parts take no space. For
     * example, (true, false, true) keeps the start time and the status and collapses the distance
     * row.
     */
    public void setTextVisible(boolean startTimeIsVisible, boolean userOrderDistanceIsVisible, boolean orderStatusIsVisible) {
        if (startTimeIsVisible) {
            mStartTimeTV.setVisibility(View.VISIBLE);
        } else {
            mStartTimeTV.setVisibility(View.GONE);
        }

        if (userOrderDistanceIsVisible) {
            mUserOrderDistanceLL.setVisibility(View.VISIBLE);
        } else {
            mUserOrderDistanceLL.setVisibility(View.GONE);
        }

        if (orderStatusIsVisible) {
            mOrderStatusTV.setVisibility(View.VISIBLE);
        } else {
            mOrderStatusTV.setVisibility(View.GONE);
        }
    }

    /**
     * Hands out the wrapped dialog so callers can use AlertDialog methods this class does not
     * expose.
     */
    public AlertDialog getDialogInstance() {
        return ad;
    }

    public void dismiss() {
        ad.dismiss();
    }
}
