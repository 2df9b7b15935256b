/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer). There is no attribution server: start reports
 * the query parameters of the launching activity's data URI as deep-link (open) attribution, or,
 * when there are none, an organic install as conversion data. Events and the user id are logged
 * and kept.
 */
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        Log.d(TAG, "init " + devKey);
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        Log.d(TAG, "start");
        Uri data = context instanceof Activity ? ((Activity) context).getIntent().getData() : null;
        Map<String, String> params = new HashMap<>();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        if (listener == null) return;
        if (!params.isEmpty()) {
            listener.onAppOpenAttribution(params);
        } else {
            Map<String, Object> conversion = new HashMap<>();
            conversion.put("af_status", "Organic");
            listener.onConversionDataSuccess(conversion);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues + " user=" + customerUserId);
    }

    public void setCustomerUserId(String id) {
        Log.d(TAG, "setCustomerUserId " + id);
        customerUserId = id;
    }
}
