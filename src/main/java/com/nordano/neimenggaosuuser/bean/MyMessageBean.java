/*
 * Serializable message record with an id, a numeric type, a read state, a time and a nested
 * content part. The content part carries its own type, an order number, an amount and a remark.
 * Only the read state has a setter, so a caller can mark a message read locally once the rest has
 * been filled.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class MyMessageBean implements Serializable {

    private String messageid;
    private int messagetype;
    private String newsstate;//0:未读1:已读

    public int getMessagetype() {
        return messagetype;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getNewsstate() {
        return newsstate;
    }

    public void setNewsstate(String newsstate) {
        this.newsstate = newsstate;
    }

    private String time;
    private content content;

    public String getTime() {
        return time;
    }

    public content getContent() {
        return content;
    }

    /**
     * This inner class is not static, so each content object holds a reference to its enclosing
     * message and can only be created through one. Serializing it writes that outer message as
     * well.
     */
    public class content implements Serializable{

        private int type;
        private String orderno;
        /**
         * The amount is text, not a number, so it must be parsed before any arithmetic.
         */
        private String amount;
        private String remark;

        public int getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrderno() {
            return orderno;
        }
    }

}
