/* Stand-in for the TradPlus ads SDK: keeps the custom segment maps it is given. */
package com.tradplus.ads.base.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SegmentUtils {
    private static final String TAG = "SegmentUtils";
    private static Map<String, String> customMap = new HashMap<>();
    private static final Map<String, Map<String, String>> placementCustomMaps = new HashMap<>();

    public static void initCustomMap(Map<String, String> map) {
        Log.d(TAG, "initCustomMap " + map);
        customMap = map;
    }

    public static void initPlacementCustomMap(String adUnitId, Map<String, String> map) {
        Log.d(TAG, "initPlacementCustomMap " + adUnitId + " " + map);
        placementCustomMaps.put(adUnitId, map);
    }
}
