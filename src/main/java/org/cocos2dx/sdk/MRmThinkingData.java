/*
 * Sends the account, user properties, super properties and events from JS's JSON text to the
 * ThinkingData SDK. init creates the SDK instance that the other methods use and keeps the
 * title_key launch extra; until init runs, sdk is null. Some methods are aliases: getDistinctId
 * calls getDistinctID, userInfo calls setUserByString, and both setUser and recordLogin log in.
 */
package org.cocos2dx.sdk;

import android.util.Log;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the ThinkingData analytics SDK: the account, user and super properties, and events. init
 * must run first. Text that is not a JSON object is logged and dropped.
 */
public class MRmThinkingData {
    private static MRmThinkingData instance = null;
    private static final String TAG = "MRmThinkingData";
    private ThinkingAnalyticsSDK sdk;
    private String titleKey = "";

    public static MRmThinkingData getInstance() {
        if (instance == null) {
            instance = new MRmThinkingData();
        }
        return instance;
    }

    /**
     * Creates the SDK instance and keeps the launch intent's title_key extra, which a push
     * notification sets.
     */
    public void init(AppActivity activity) {
        sdk = ThinkingAnalyticsSDK.sharedInstance(activity, "YOUR_THINKINGDATA_APP_ID", "https://YOUR_THINKINGDATA_SERVER_URL");
        String key = activity.getIntent().getStringExtra("title_key");
        // An absent extra is kept as "", so getTitleKey never returns null.
        titleKey = key == null ? "" : key;
    }

    public void setUser(String accountId) {
        sdk.login(accountId);
    }

    public void setUserByString(String json) {
        JSONObject properties = RmJson.parse(TAG, json);
        if (properties != null) {
            sdk.user_set(properties);
        }
    }

    public void setUserOnceByString(String json) {
        JSONObject properties = RmJson.parse(TAG, json);
        if (properties != null) {
            sdk.user_setOnce(properties);
        }
    }

    public void setSuperPropertiesByString(String json) {
        JSONObject properties = RmJson.parse(TAG, json);
        if (properties != null) {
            sdk.setSuperProperties(properties);
        }
    }

    public String getDistinctID() {
        return sdk.getDistinctId();
    }

    public String getDistinctId() {
        return getDistinctID();
    }

    /**
     * Tracks the event named by the key "event", with the other keys as its properties.
     */
    public void recordEvent(String json) {
        JSONObject properties = RmJson.parseEvent(TAG, json);
        if (properties == null) {
            return;
        }
        // remove returns the name and takes it out, so it is not also tracked as a property.
        String event = (String) properties.remove("event");
        sdk.track(event, properties);
    }

    public void userInfo(String json) {
        setUserByString(json);
    }

    public void recordPurchase(String productId, String currency, String amount) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("product_id", productId);
            properties.put("currency", currency);
            // "4.99" gives 4.99. "abc" or null ends in the catch, and "NaN" parses but put rejects
            // it with a JSONException, so in those cases no event is tracked.
            properties.put("amount", Double.parseDouble(amount));
            sdk.track("purchase", properties);
        } catch (JSONException | NumberFormatException | NullPointerException e) {
            Log.e(TAG, "recordPurchase with an amount that is not a number: " + amount);
        }
    }

    public void recordLogin(String pushId, String accountId) {
        // Logging in first means the login event is tracked after the account id is set.
        sdk.login(accountId);
        try {
            sdk.track("login", new JSONObject().put("push_id", pushId));
        } catch (JSONException e) {
            Log.e(TAG, "recordLogin: " + e);
        }
    }

    public void recordCustomEvent(String event, String json) {
        JSONObject properties = RmJson.parse(TAG, json);
        if (properties != null) {
            // Unlike recordEvent, the name comes as its own argument and every key becomes a
            // property.
            sdk.track(event, properties);
        }
    }

    public String getTitleKey() {
        return titleKey;
    }

    public String getPresetProperties() {
        // Returns the SDK's preset properties in event-property form as JSON text.
        return sdk.getPresetProperties().toEventPresetProperties().toString();
    }
}
