/*
 * Immutable pair of an order number and a push message text, built in JPushReceiver and posted on
 * EventBus.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 订单推送: msg 为 "haveorder"(司机已接单) 或 "cancelorder"(订单取消)
 */
public class OrderPushBean {

    private String orderno;
    private String msg;

    public OrderPushBean(String orderno, String msg) {
        this.orderno = orderno;
        this.msg = msg;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getMsg() {
        return msg;
    }
}
