/*
 * Read-only holder for an airport's name and latitude and longitude; with no setters or
 * constructor, its fields are filled only by reflection-based parsing.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 城市的机场（GetAirportAddrt 的 airportaddrs[]）。
 */
public class AirPortBean {

    private String name;
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
