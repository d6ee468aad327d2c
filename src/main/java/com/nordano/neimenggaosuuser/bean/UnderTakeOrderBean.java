/*
 * Read-only serializable record of an order number with its pick-up address, pick-up coordinates,
 * a send interval and a wait time.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class UnderTakeOrderBean implements Serializable {

    private String onaddress;
    private String orderno;
    private int sendinterval;
    /**
     * waittime has no getter, so nothing outside this class can read it.
     */
    private int waittime;
    private double onaddrlat;
    private double onaddrlng;

    public String getOnaddress() {
        return onaddress;
    }

    public double getOnaddrlng() {
        return onaddrlng;
    }

    public double getOnaddrlat() {
        return onaddrlat;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getSendinterval() {
        return sendinterval;
    }
}
