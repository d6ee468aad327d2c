/*
 * Serializable update record for an order. It holds a reply status code and message, a position
 * and GPS heading, the order status, an amount as text and the remaining time as text. Every field
 * has a getter.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class RefreshOrderBean implements Serializable {

    /**
     * The status and orderstatus codes are separate ints; both read as 0 when absent, so zero
     * cannot be told apart from a missing value.
     */
    private int status;
    private String message;
    private double lng;
    private double lat;
    private int orderstatus;
    private String orderamount;
    private String lefttime;
    private double gpsdirection;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getLefttime() {
        return lefttime;
    }

    public double getGpsdirection() {
        return gpsdirection;
    }

    /**
     * gpsdirection is the only field with a setter, so a caller can overwrite the heading while
     * every other value stays as first filled.
     */
    public void setGpsdirection(double gpsdirection) {
        this.gpsdirection = gpsdirection;
    }
}
