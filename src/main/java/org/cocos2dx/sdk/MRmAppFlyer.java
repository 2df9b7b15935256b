package org.cocos2dx.sdk;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.tools.RmStorageCore;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps AppsFlyer: attribution, events and the customer user id. The attribution of a non-organic
 * install or of a deep link (such as an invite) is kept in RmStorageCore as a JSON string, so it
 * outlives the launch that brought it. init must run first.
 */
public class MRmAppFlyer {
    private static MRmAppFlyer instance = null;
    private static final String TAG = "MRmAppFlyer";
    private Context context;

    public static MRmAppFlyer getInstance() {
        if (instance == null) {
            instance = new MRmAppFlyer();
        }
        return instance;
    }

    private void storeInvite(Map<String, ?> data) {
        RmStorageCore.getInstance().rmStoreString("AppsFlyer", "invite", new JSONObject(data).toString());
    }

    public void init(AppActivity activity) {
        context = activity.getApplicationContext();
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                Log.d(TAG, "onConversionDataSuccess " + data);
                if (!"Organic".equals(data.get("af_status"))) {
                    storeInvite(data);
                }
            }

            @Override
            public void onConversionDataFail(String error) {
                Log.e(TAG, "onConversionDataFail " + error);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                Log.d(TAG, "onAppOpenAttribution " + data);
                storeInvite(data);
            }

            @Override
            public void onAttributionFailure(String error) {
                Log.e(TAG, "onAttributionFailure " + error);
            }
        }, context);
        AppsFlyerLib.getInstance().start(activity);
    }

    public String getInviteCache() {
        return RmStorageCore.getInstance().rmGetStoredString("AppsFlyer", "invite");
    }

    /**
     * Logs the event named by the key "event", with the other keys as its values.
     */
    public void recordEvent(String json) {
        JSONObject values = RmJson.parseEvent(TAG, json);
        if (values == null) {
            return;
        }
        String event = (String) values.remove("event");
        try {
            AppsFlyerLib.getInstance().logEvent(context, event, RmcustomerService.rmJsonToHashMap(values));
        } catch (JSONException e) {
            Log.e(TAG, "recordEvent: " + e);
        }
    }

    public void rmSetUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }
}
