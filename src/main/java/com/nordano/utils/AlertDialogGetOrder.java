/*
 * Shows an order dialog as soon as it is constructed. Its fields are a success message, the
 * booking time, the start and end addresses, the estimated distance, the remaining time, and three
 * action views: view order, pick up and wait. Callers fill the text with String-only setters,
 * choose which texts and layout blocks are visible, and attach a click handler to each action
 * view. Every setter acts on the visible window, and none closes the dialog; dismiss or
 * getDialogInstance does that.
 */
package com.nordano.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordano.neimenggaosuuser.R;

public class AlertDialogGetOrder {

    
    private Context mContext;
    AlertDialog ad;
    private TextView mOrderSuccessTV1;
    private TextView mOrderStartTimeTV;
    private RelativeLayout mOrderStartTimeRL;
    private TextView mUserOrderStartAddressTV;
    private TextView mUserOrderEndAddressTV;
    private RelativeLayout mOrderEndRL;
    private TextView mOrderYuguDistanceTV;
    /**
     * mOrderTV1 has no text setter; only its visibility is controlled, through setTextVisible.
     */
    private TextView mOrderTV1;
    private TextView mOrderSurplusTV1;
    private TextView mOrderCheckTV;
    private TextView mOrderJieRenTV;
    private TextView mOrderWaitingTV;
    private View mLine;
    private LinearLayout mOrderTimeLL;
    
    
    public AlertDialogGetOrder(Context context, boolean mSetCanceledOnTouchOutside) {
        
        mContext = context;
 
        ad = new AlertDialog.Builder(context,R.style.dialog_warn).create();
        ad.setCanceledOnTouchOutside(mSetCanceledOnTouchOutside);
        // Showing first keeps the AlertDialog's own content setup from replacing the custom
        // layout, and the views are looked up only after that.
        ad.show();
        Window window = ad.getWindow();    
        window.setContentView(R.layout.alertdialog_get_order);
        mOrderSuccessTV1 = (TextView) window.findViewById(R.id.alert_get_order_success_tv1);
        mOrderStartTimeTV = (TextView) window.findViewById(R.id.alert_get_order_start_time_tv);
        mOrderStartTimeRL = (RelativeLayout) window.findViewById(R.id.alert_get_order_start_time_RL);
        mUserOrderStartAddressTV = (TextView) window.findViewById(R.id.alert_get_order_start_address_tv);
        mUserOrderEndAddressTV = (TextView) window.findViewById(R.id.alert_get_order_end_address_tv);
        mOrderEndRL = (RelativeLayout) window.findViewById(R.id.alert_get_order_end_RL);
        mOrderYuguDistanceTV = (TextView) window.findViewById(R.id.alert_get_order_yugu_distance_tv);
        mOrderTV1 = (TextView) window.findViewById(R.id.alert_get_order_tv1);
        mOrderSurplusTV1 = (TextView) window.findViewById(R.id.alert_get_order_surplus_tv1);
        mOrderCheckTV = (TextView) window.findViewById(R.id.alert_get_order_check_tv);
        mOrderJieRenTV = (TextView) window.findViewById(R.id.alert_get_order_jieRen_tv);
        mOrderWaitingTV = (TextView) window.findViewById(R.id.alert_get_order_waiting_tv);
        mOrderTimeLL = (LinearLayout) window.findViewById(R.id.alert_get_order_time_LL);
        mLine = window.findViewById(R.id.alert_get_order_line);
    }
    
    /**
     * 设置供车成功时的 文字
     * @param orderSuccessTV1
     */
    public void setOrderSuccessTV1(String orderSuccessTV1){
        
        mOrderSuccessTV1.setText(orderSuccessTV1);
    }
    
    /**
     * 设置预订时间
     */
    public void setOrderStartTimeTV(String orderStartTimeTV){
        
        mOrderStartTimeTV.setText(orderStartTimeTV);
    }
    
    /**
     * 设置出发地
     */
    public void setUserOrderStartAddressTV(String userOrderStartAddress){
        
        mUserOrderStartAddressTV.setText(userOrderStartAddress);
    }
    
    /**
     * 设置目的地
     */
    public void setUserOrderEndAddressTV(String userOrderEndAddress){
        
        mUserOrderEndAddressTV.setText(userOrderEndAddress);
    }
    
    /**
     * 设置预估里程
     */
    public void setOrderYuguDistanceTV(String orderYuguDistance){
        
        mOrderYuguDistanceTV.setText(orderYuguDistance);
    }
    
    /**
     * 设置剩余时间
     */
    public void setOrderShengYuTimeTV1(String orderSurplus){
        
        mOrderSurplusTV1.setText(orderSurplus);
    }
    
    /**
     * 设置客户接人
     */
    public void setOrderJieRenTV(String orderJieRen){
        
        mOrderJieRenTV.setText(orderJieRen);
    }
    
    /**
     * 设置等待
     */
    public void setOrderWaitingTV(String orderWaiting){
        
        mOrderWaitingTV.setText(orderWaiting);
    }
    
    /**
     * 设置 文字是否显示
     */
    public void setTextVisible(boolean orderTV1 , boolean orderCheckTV ,boolean orderJieRenTV ,boolean orderWaitingTV){
        
        if(orderTV1){
            
            mOrderTV1.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderTV1.setVisibility(View.GONE);
        }
        
        if(orderCheckTV){
            
            mOrderCheckTV.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderCheckTV.setVisibility(View.GONE);
        }
        
        if(orderJieRenTV){
            
            mOrderJieRenTV.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderJieRenTV.setVisibility(View.GONE);
        }
        
        
        if(orderWaitingTV){
            
            mOrderWaitingTV.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderWaitingTV.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置 时间布局是否显示
     * @param orderTimeLL
     */
    public void setOrderTimeLLVisible(boolean orderTimeLL){
        
        if(orderTimeLL){
            
            mOrderTimeLL.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderTimeLL.setVisibility(View.GONE); 
        }
    }
    
    /**
     * 设置 目的地布局是否显示
     * @param orderEndRL
     */
    public void setOrderEndRLVisible(boolean orderEndRL){
        
        if(orderEndRL){
            
            mOrderEndRL.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderEndRL.setVisibility(View.GONE);
        }
    }
    
    /**
     * 设置 预订时间布局是否显示
     * @param orderStartTimeRL
     */
    public void setOrderStartTimeRL(boolean orderStartTimeRL){
        
        if(orderStartTimeRL){
            
            mOrderStartTimeRL.setVisibility(View.VISIBLE);
            
        }else{
        
            mOrderStartTimeRL.setVisibility(View.GONE);
        }
    }
    
    /**
     * 查看订单
     * @param listener
     */
    public void setOrderCheckBtn(View.OnClickListener listener) {
        
        mOrderCheckTV.setOnClickListener(listener);
    }
    
    /**
     * 接人
     * @param listener
     */
    public void setOrderJieRenBtn(View.OnClickListener listener) {
        
        mOrderJieRenTV.setOnClickListener(listener);
    }
    
    /**
     * 等待
     * @param listener
     */
    public void setOrderWaitingBtn(View.OnClickListener listener) {
        
        mOrderWaitingTV.setOnClickListener(listener);
    }
    
  
    /**
     * Exposes the underlying AlertDialog for features not wrapped here, such as cancel listeners
     * or isShowing.
     */
    public AlertDialog getDialogInstance() {
        
        return ad;
    }
    
    public void dismiss(){
        
        ad.dismiss();
    }
    
}
