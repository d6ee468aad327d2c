/*
 * Mutable holder for one place-search result. Callers copy fields from a Baidu PoiInfo into it one
 * setter at a time. The LatLng and the separate lat and lon are stored independently, so nothing
 * keeps them in step.
 */
package com.nordano.neimenggaosuuser.bean;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

/**
 * 地点检索结果的一条，由 PoiInfo 填入。
 */
public class POIInfoBean {

    private String name;
    private String city;
    private String address;
    /**
     * Has a setter but no getter, so the stored type cannot be read back through this class.
     */
    private PoiInfo.POITYPE type;
    private LatLng location;
    private double lon;
    private double lat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(PoiInfo.POITYPE type) {
        this.type = type;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
