/*
 * Read-only serializable record of a saved address: an id, a numeric type with its display name, a
 * title, address text and a longitude/latitude pair. There are no setters or value constructor, so
 * the fields can only be filled by something that writes private fields directly.
 */
package com.nordano.neimenggaosuuser.bean;

import java.io.Serializable;

public class CommonlyAddressBean implements Serializable {

    private String id;
    private int addresstype;
    private String addresstypename;
    private String title;
    private String address;
    /**
     * The coordinates are doubles and read as 0.0 when never filled.
     */
    private double lng;
    private double lat;

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public int getAddresstype() {
        return addresstype;
    }

    public String getAddresstypename() {
        return addresstypename;
    }

    public String getAddress() {
        return address;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
