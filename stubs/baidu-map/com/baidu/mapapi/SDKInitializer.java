/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in needs no key, native library or engine: nothing to set up. */
    public static void initialize(Context context) {
    }
}
