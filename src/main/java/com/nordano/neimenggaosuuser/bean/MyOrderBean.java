/*
 * Read-only serializable record of one order as a whole. It holds ids, type and status codes,
 * pricing and estimates, pick-up and drop-off addresses with coordinates, vehicle and payment
 * details, cancellation data, timestamps, flight fields, and the user's rating and comment. Every
 * field has a getter and none has a setter, so values can only enter by writing the private fields
 * directly. Most values are strings, so callers must parse them before doing any arithmetic or
 * comparison.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class MyOrderBean implements Serializable {

    /**
     * The order number is kept as text; the message content and undertake beans also carry an
     * orderno string.
     */
    private String orderno;
    private String companyid;
    private String driverid;
    /**
     * Order type, use type and order status are plain ints with no mapping here. Readable text
     * exists only where a caption field sits beside them, such as ordertypecaption and
     * orderstatuscaption.
     */
    private int ordertype;
    private int usetype;
    /**
     * All price, cost and estimate values are strings, so any sum or comparison needs parsing
     * first, and a missing value stays null instead of 0.
     */
    private String startprice;
    private String rangeprice;
    private String timeprice;
    private String timetype;
    private String rangecost;
    private String timecost;
    private String times;
    private String pricecopy;
    private String orderamount;
    /**
     * Mileage is the only distance held as a double and defaults to 0.0 when absent, while
     * estimatedmileage beside it is text.
     */
    private double mileage;
    private String estimatedmileage;
    private String estimatedcost;
    private String estimatedtime;
    private String paytype;
    private String onaddress;
    /**
     * Pick-up and drop-off each carry an address string plus longitude and latitude doubles. An
     * unset coordinate reads as 0.0, which marks the point as zero, not as missing.
     */
    private double onaddrlng;
    private double onaddrlat;
    private String offaddress;
    private double offaddrlng;
    private double offaddrlat;
    private String vehiclessubject;
    private String vehiclessubjecttype;
    private String paymethod;
    private String orderstatuscaption;
    /**
     * The cancel name, party and time are separate strings and stay null unless filled.
     */
    private String cancelname;
    private String cancelparty;
    private String canceltime;
    private String paymentstatus;
    private int orderstatus;
    /**
     * The times for ordering, taking, starting and ending are all strings; nothing here parses
     * them, so their format is whatever was written in.
     */
    private String ordertime;
    private String undertime;
    private String starttime;
    private String endtime;
    private String selectedmodellogo;
    private String selectedmodelcaption;
    private String oncity;
    private String orderreason;
    private String usetime;
    private String fltno;
    private String falltime;
    private String tripremark;
    private String ordersource;
    private String userhidden;
    private String usercomment;
    /**
     * userrate is an int and hasComment a boolean, so unlike the text fields they read as 0 and
     * false, not null, when never filled.
     */
    private int userrate;
    private String ordertypecaption;
    private boolean hasComment;
    /**
     * status is a separate int from orderstatus. Its getter sits above the field, which Java
     * allows because member order has no effect.
     */
    public int getStatus() {
        return status;
    }

    private int status;

    public String getUserhidden() {
        return userhidden;
    }

    public String getCancelname() {
        return cancelname;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public int getUserrate() {
        return userrate;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public String getCompanyid() {
        return companyid;
    }

    public String getSelectedmodelcaption() {
        return selectedmodelcaption;
    }

    public String getOncity() {

        return oncity;
    }

    public String getTimetype() {
        return timetype;
    }

    public String getSelectedmodellogo() {
        return selectedmodellogo;
    }

    public String getOrderno() {
        return orderno;
    }

    public int getOrdertype() {
        return ordertype;
    }

    public int getUsetype() {
        return usetype;
    }

    public String getDriverid() {
        return driverid;
    }

    public String getOnaddress() {
        return onaddress;
    }

    public String getOffaddress() {
        return offaddress;
    }

    public double getOnaddrlng() {
        return onaddrlng;
    }

    public double getOnaddrlat() {
        return onaddrlat;
    }

    public double getOffaddrlng() {
        return offaddrlng;
    }

    public double getOffaddrlat() {
        return offaddrlat;
    }

    public String getUsetime() {
        return usetime;
    }

    public String getTripremark() {
        return tripremark;
    }

    public String getVehiclessubjecttype() {
        return vehiclessubjecttype;
    }

    public String getVehiclessubject() {
        return vehiclessubject;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getOrderstatuscaption() {
        return orderstatuscaption;
    }

    public String getEstimatedtime() {
        return estimatedtime;
    }

    public String getEstimatedmileage() {
        return estimatedmileage;
    }

    public String getEstimatedcost() {
        return estimatedcost;
    }

    public String getPaytype() {
        return paytype;
    }

    public double getMileage() {
        return mileage;
    }

    public String getOrderamount() {
        return orderamount;
    }

    public String getUndertime() {
        return undertime;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getPricecopy() {
        return pricecopy;
    }

    public String getFltno() {
        return fltno;
    }

    public String getFalltime() {
        return falltime;
    }

    public String getOrderreason() {
        return orderreason;
    }

    public String getOrdersource() {
        return ordersource;
    }

    public String getStartprice() {
        return startprice;
    }

    public String getRangeprice() {
        return rangeprice;
    }

    public String getTimeprice() {
        return timeprice;
    }

    public String getRangecost() {
        return rangecost;
    }

    public String getTimecost() {
        return timecost;
    }

    public String getTimes() {
        return times;
    }
    /**
     * driverimg is declared among the getters but is an ordinary private field like the rest.
     */
    private String driverimg;

    public String getDriverimg() {
        return driverimg;
    }

    public String getCancelparty() {
        return cancelparty;
    }

    public String getCanceltime() {
        return canceltime;
    }

    public String getPaymentstatus() {
        return paymentstatus;
    }

    /**
     * The boolean getter takes the is prefix, which gives isHasComment for the hasComment field.
     */
    public boolean isHasComment() {
        return hasComment;
    }

    public String getOrdertypecaption() {
        return ordertypecaption;
    }
}
