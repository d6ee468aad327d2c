/*
 * Shows short message dialogs: a toast-styled AlertDialog holding one text view, and two prompts
 * built on AlertDialogBase. The constructor shows the dialog at once and then installs the layout,
 * so setMessage writes to a dialog that is already visible. Each static helper creates a new
 * dialog on every call. showAlertDialogToast2 also starts a background thread that sleeps for the
 * given time and then dismisses its dialog. The two prompts close only from their single button.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;
import com.nordano.neimenggaosuuser.activity.LoginActivity;

public class AlertDialogToast {
    /**
     * Static, so every constructor call and static helper overwrites the one shared value; it
     * holds the Context passed most recently.
     */
    private static Context mContext;
    AlertDialog ad;
    TextView messageView;

    public AlertDialogToast(Context context, boolean isCanceledOnTouchOutside) {
        this.mContext = context;
        ad = new AlertDialog.Builder(context, R.style.dialog_toast).create();
        ad.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.alertdialog_toast);
        messageView = (TextView) window.findViewById(R.id.alert_dialog_toast_message);
    }

    /**
     * A String is shown as it is, and an Integer is read as a string resource id. Any other type,
     * null included, leaves the current text unchanged.
     */
    public void setMessage(Object resId) {
        if (resId instanceof String) {
            messageView.setText((String) resId);
        } else if (resId instanceof Integer) {
            messageView.setText((int) resId);
        }
    }

    public void dismiss() {
        ad.dismiss();
    }

    public static void showAlertDialogToast(Context context, Object str, boolean isCanceledOnTouchOutside) {
        mContext = context;
        final AlertDialogToast ad = new AlertDialogToast(mContext, isCanceledOnTouchOutside);
        ad.setMessage(str);
    }

    /**
     * showTime is in milliseconds, as passed to Thread.sleep; 2000, for example, keeps the dialog
     * up for about two seconds. The dialog is dismissed whether the sleep finishes or is
     * interrupted.
     */
    public static void showAlertDialogToast2(Context context, Object str, boolean isCanceledOnTouchOutside, final int showTime) {
        mContext = context;
        final AlertDialogToast ad = new AlertDialogToast(mContext, isCanceledOnTouchOutside);
        ad.setMessage(str);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(showTime);
                    ad.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    ad.dismiss();
                }
            }
        }).start();
    }

    public static void showAlertDialogToastError(Context context, Object message) {
        final AlertDialogBase ad = new AlertDialogBase(context, false);
        ad.setTitle("提示");
        ad.setMessage(message);
        ad.setTextVisible(false, R.color.color_333333, true, R.color.color_007AFF);
        ad.setRightBtn("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

    /**
     * A prompt whose only action starts LoginActivity from the given context and then closes the
     * dialog.
     */
    public static void showAlertDialogLoginError(final Context context) {
        final AlertDialogBase ad = new AlertDialogBase(context, false);
        ad.setTitle("提示");
        ad.setMessage(R.string.launcher_login_error);
        ad.setTextVisible(false, R.color.color_333333, true, R.color.color_007AFF);
        ad.setRightBtn("重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
                ad.dismiss();
            }
        });
        ad.setCancleAble(false);
    }
}
