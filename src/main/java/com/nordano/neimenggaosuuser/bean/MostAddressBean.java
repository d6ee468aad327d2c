/*
 * Read-only holder for a saved address: its title, full address, city, a string type code, and
 * coordinates. It is filled only by reflection-based parsing.
 */
package com.nordano.neimenggaosuuser.bean;

/**
 * 常用地址（mostaddrs[]）；addresstype "0" 家，"1" 公司，"2" 其他。
 */
public class MostAddressBean {

    private String title;
    private String address;
    private String city;
    /**
     * Kept as a string code, so callers compare with "0", "1" or "2" rather than with numbers.
     */
    private String addresstype;
    private double lat;
    private double lng;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAddresstype() {
        return addresstype;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
