/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.location;

public final class Address {

    /** Null when the option asks for no address. */
    public final String city;

    Address(String city) {
        this.city = city;
    }
}
