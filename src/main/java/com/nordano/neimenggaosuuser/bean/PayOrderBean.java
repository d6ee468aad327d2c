/*
 * Mutable serializable entry for one payment option: a method code, a display name and an
 * availability flag kept as text. Each has a getter and setter, and toString prints all three
 * quoted.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class PayOrderBean implements Serializable {

    private String paymethod;
    private String payname;
    /**
     * able is a string, not a boolean, so callers must compare its text; it stays null until set.
     */
    private String able;

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getPayname() {
        return payname;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public String getAble() {
        return able;
    }

    public void setAble(String able) {
        this.able = able;
    }

    @Override
    public String toString() {
        return "PayOrderBean{" +
                "paymethod='" + paymethod + '\'' +
                ", payname='" + payname + '\'' +
                ", able='" + able + '\'' +
                '}';
    }
}
