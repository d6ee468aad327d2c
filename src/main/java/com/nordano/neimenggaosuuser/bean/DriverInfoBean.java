/*
 * Read-only holder for the assigned driver's profile and car details. It has no setters, so
 * parsing fills it, and ScoreActivity reads it to fill the driver card.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 接单司机的信息（driverinfo）。
 */
public class DriverInfoBean {

    private String name;
    private String phone;
    private String driverimg;//头像地址
    /**
     * Kept as a float so it can go straight into RatingBar.setRating.
     */
    private float avgrate;//评分
    private int ordercount;//接单数
    private String carnum;//车牌
    private String color;
    private String vehcbrand;//品牌
    private String vehcline;//车系

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDriverimg() {
        return driverimg;
    }

    public float getAvgrate() {
        return avgrate;
    }

    public int getOrdercount() {
        return ordercount;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getColor() {
        return color;
    }

    public String getVehcbrand() {
        return vehcbrand;
    }

    public String getVehcline() {
        return vehcline;
    }
}
