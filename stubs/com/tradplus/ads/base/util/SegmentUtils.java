/* Stand-in for the TradPlus ads SDK: logs the custom segment maps it is given. */
package com.tradplus.ads.base.util;

import android.util.Log;

import java.util.Map;

public class SegmentUtils {
    private static final String TAG = "SegmentUtils";

    public static void initCustomMap(Map<String, String> map) {
        Log.d(TAG, "initCustomMap " + map);
    }

    public static void initPlacementCustomMap(String adUnitId, Map<String, String> map) {
        Log.d(TAG, "initPlacementCustomMap " + adUnitId + " " + map);
    }
}
