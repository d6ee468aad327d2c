/*
 * Maps order codes to fixed display labels for order state, order type, use type and payment
 * method. Each mapping is a plain if-chain with no lookup table.
 */
package com.nordano.utils;

//订单状态
public class OrderStateAddTypeUtil {
	public static String orderState(int state){
    	// Codes outside 0 to 8 match no branch and return this empty string.
    	String states = "";
    	if (state == 0) {
    		states = "待接单";
		} else if(state == 1){
			states = "待人工派单";
		} else if(state == 2){
			states = "待出发";
		} else if(state == 3){
			states = "已出发";
		} else if(state == 4){
			states = "已抵达";
		} else if(state == 5){
			states = "接到乘客";
		} else if(state == 6){
			states = "服务中";
		} else if(state == 7){
			states = "行程结束";
		} else if(state == 8){
			states = "订单取消";
		}
    	return states;
    }
	/**
	 * 订单类型
	 * @param type
	 * @return
	 */
	 public static String orderType(int type){
		    String types ;
		   // Any value other than 1 or 2, including 0 or a negative value, falls to the last
		   // label.
		   if (type == 1) {
			   types = "约车";
		} else if(type == 2){
			types = "接机";
		}else  {
			types = "送机";
		}
		   return types;
	    }
	 public static String usetType(int usettype){
		    String types ;
		   // Only 0 gives the first label; every other value gives the second.
		   if (usettype == 0) {
			   types = "因公用车";
		} else  {
			types = "因私用车";
		}
		   return types;
	    }
	 /**
	  * 支付方式
	  * @param paymethod
	  * @return
	  */
	 public static String paymethod(String paymethod){
		    String paymethods ;
		   // equals is called on the argument, so null throws NullPointerException. Any string
		   // other than "0" or "1" gives the last label.
		   if (paymethod.equals("0")) {//0个人支付1个人垫付2机构支付
			   paymethods = "个人支付";
		} else if(paymethod.equals("1")){
			paymethods = "个人垫付";
		}else{
			paymethods = "机构支付";
		}
		   
		return paymethods;
	  }
}
