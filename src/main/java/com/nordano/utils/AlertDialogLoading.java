/*
 * Shows a loading dialog as soon as it is constructed, with a progress bar and a message, using
 * the dialog_toast style. Callers can change the message, check whether the dialog is still
 * showing, and dismiss it when the work ends.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogLoading {

    private  static Context mContext;
    AlertDialog ad;
    TextView messageView;
    private ProgressBar mProgressBar;


    public AlertDialogLoading(Context context) {

        mContext = context;

        ad = new AlertDialog.Builder(context,R.style.dialog_toast).create();
        // Only touches outside the dialog are blocked; the back key can still cancel it, because
        // cancelable keeps its default value.
        ad.setCanceledOnTouchOutside(false);
        ad.show();
        Window window = ad.getWindow();
        window.setContentView(R.layout.alertdialog_loading);
        mProgressBar = (ProgressBar) window.findViewById(R.id.alert_dialog_loading_progressBar);
        messageView = (TextView) window.findViewById(R.id.alert_dialog_loading_message);
    }



    /**
     * 设置内容
     * @param resId
     */
    public void setMessage(Object resId){

        // Accepts a String or an Integer string resource ID; any other type leaves the message
        // unchanged.
        if(resId instanceof String){
            messageView.setText((String)resId);
        }else if(resId instanceof Integer){
            messageView.setText((int)resId);
        }
    }

    public boolean getIsShow(){

        return ad.isShowing();
    }


    public void dismiss(){
        ad.dismiss();
    }
}
