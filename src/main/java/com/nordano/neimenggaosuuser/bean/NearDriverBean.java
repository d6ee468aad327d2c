/*
 * Mutable serializable position sample holding a heading, a speed, a latitude and a longitude. All
 * four are doubles with getters and setters, and toString prints all four.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class NearDriverBean implements Serializable {
    /**
     * All four values default to 0.0 until set, so a sample that was never filled reads as zero
     * speed and zero heading at coordinates 0,0.
     */
    private double gpsdirection;
    private double gpsspeed;
    private double lat;
    private double lng;
    public double getGpsdirection() {
        return gpsdirection;
    }

    public void setGpsdirection(double gpsdirection) {
        this.gpsdirection = gpsdirection;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getGpsspeed() {
        return gpsspeed;
    }

    public void setGpsspeed(double gpsspeed) {
        this.gpsspeed = gpsspeed;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    @Override
    public String toString() {
        return "NearDriverBean{" +
                "gpsdirection=" + gpsdirection +
                ", gpsspeed=" + gpsspeed +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
