/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.route;

/** The app plans no transit route, so none is ever made. */
public class TransitRouteResult {

    private TransitRouteResult() {
    }
}
