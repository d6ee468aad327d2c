/*
 * Immutable event carrying a message and an int type. Only the message has a getter.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * EventBus 事件：一条提示及其类型。
 */
public class PushBean {

    private String msg;
    private int type;

    public PushBean(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }
}
