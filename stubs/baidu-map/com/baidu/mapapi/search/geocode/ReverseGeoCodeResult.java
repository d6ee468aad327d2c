/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String city;
        public String district;
        public String street;
    }

    private final AddressComponent mDetail = new AddressComponent();

    ReverseGeoCodeResult(PlaceTable.Place place) {
        super(true);
        mDetail.city = place.city;
        mDetail.district = place.district;
        mDetail.street = place.street;
    }

    /** City, district and street run together, e.g. 呼和浩特市新城区新华大街. */
    public String getAddress() {
        return mDetail.city + mDetail.district + mDetail.street;
    }

    public AddressComponent getAddressDetail() {
        return mDetail;
    }
}
