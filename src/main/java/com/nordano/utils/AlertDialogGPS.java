/*
 * Shows a dialog as soon as it is constructed, using a custom GPS layout with a title, a message
 * and two text buttons. Callers set each button's text and click handler either separately or
 * together. Object arguments accept a String or an Integer string resource ID, and anything else
 * is ignored. No click handler closes the dialog on its own, so callers close it with dismiss.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogGPS {
    
    /**
     * One per dialog, so a finished activity is not kept once its dialog is gone.
     */
    private  Context mContext;
    AlertDialog ad;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mKnowBtn;
    private TextView mSettingBtn;
    
    public AlertDialogGPS(Context context, boolean mSetCanceledOnTouchOutside) {
        
        mContext = context;
 
        ad = new AlertDialog.Builder(context,R.style.dialog_warn).create();
        ad.setCanceledOnTouchOutside(mSetCanceledOnTouchOutside);
        // Showing before setContentView stops the AlertDialog's own content setup from replacing
        // the custom layout, and the views below can only be found after that.
        ad.show();
        Window window = ad.getWindow();    
        window.setContentView(R.layout.alertdialog_gps);
        mTitle = (TextView) window.findViewById(R.id.alertDialogGps_title);
        mMessage = (TextView) window.findViewById(R.id.alertDialogGps_message);
        mKnowBtn = (TextView) window.findViewById(R.id.alertDialogGps_know);
        mSettingBtn = (TextView) window.findViewById(R.id.alertDialogGps_setting);
    }

    /**
     * 设置标题 
     * @param resId
     */
    public void setTitle(Object resId){
        
        if(resId instanceof String){
            
            mTitle.setText((String)resId);
            
        }else if(resId instanceof Integer){
            
            mTitle.setText((int)resId);
            
        }
    }
    
    /**
     * 设置内容
     * @param resId
     */
    public void setMessage(Object resId){
        
        if(resId instanceof String){
            
            mMessage.setText((String)resId);
            
        }else if(resId instanceof Integer){
            
            mMessage.setText((int)resId);
        }
    }
    
    /**
     * 设置左边按钮的title
     *
     * @param resId
     */
    public void setLeftBtn(Object resId){
        
        if(resId instanceof String){
        
        mKnowBtn.setText((String)resId);
        
        }else if(resId instanceof Integer){
            
            mKnowBtn.setText((int)resId);
        }
    }
    
    /**
     * 设置右边按钮的title
     *
     * @param resId
     */
    public void setRightBtn(Object resId) {
        
        
        if(resId instanceof String){
            
            mSettingBtn.setText((String)resId);
            
        }else if(resId instanceof Integer){
            
            mSettingBtn.setText((int)resId);
        }
        
    }
    
    /**
     * 给左边按钮添加监听事件
     * @param listener
     */
    public void setLeftBtnListener(View.OnClickListener listener) {
        
        mKnowBtn.setOnClickListener(listener);
    }

    /**
     * 给右边按钮添加监听事件
     * @param listener
     */
    public void setRightBtnListener(View.OnClickListener listener) {
        
        mSettingBtn.setOnClickListener(listener);
    }
    
    
    
    /**
     * Does the work of setLeftBtn and setLeftBtnListener in one call; a later call to either of
     * them replaces what this one set.
     */
    public void setLeftBtnTextAndListener(Object resId , View.OnClickListener listener){
        
        if(resId instanceof String){
            
            mKnowBtn.setText((String)resId);
            
        }else if(resId instanceof Integer){
            
            mKnowBtn.setText((int)resId);
        }
        
        mKnowBtn.setOnClickListener(listener);
    }
    
    /**
     * The right-hand counterpart of setLeftBtnTextAndListener, with the same type rules for the
     * text.
     */
    public void setRightBtnTextAndListener(Object resId , View.OnClickListener listener){
        
        if(resId instanceof String){
            
            mSettingBtn.setText((String)resId);
            
        }else if(resId instanceof Integer){
            
            mSettingBtn.setText((int)resId);
        }
        
        mSettingBtn.setOnClickListener(listener);
        
    }

    /**
     * No method here calls show again, so showing the dialog once more needs a new instance.
     */
    public void dismiss(){
        
        ad.dismiss();
      
    }
}
