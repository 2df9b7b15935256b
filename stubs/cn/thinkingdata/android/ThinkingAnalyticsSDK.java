/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android). There is no server: it
 * keeps what it is given (account, user and super properties), logs every event it tracks with the
 * super properties merged in, and keeps its distinct id, a UUID, in SharedPreferences.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static ThinkingAnalyticsSDK instance;
    private final String distinctId;
    private String accountId;
    private final JSONObject userProperties = new JSONObject();
    private final JSONObject superProperties = new JSONObject();

    private ThinkingAnalyticsSDK(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String id = prefs.getString("distinct_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", id).apply();
        }
        distinctId = id;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        Log.d(TAG, "sharedInstance " + appId + " " + serverUrl);
        // Keeps one instance whatever the appId and serverUrl, which are only logged; the real SDK
        // keeps one instance for each app id.
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(context);
        }
        return instance;
    }

    public void login(String accountId) {
        Log.d(TAG, "login " + accountId);
        this.accountId = accountId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    private static void merge(JSONObject into, JSONObject from, boolean once) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!once || !into.has(key)) into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "merge: " + e);
        }
    }

    public void user_set(JSONObject properties) {
        Log.d(TAG, "user_set " + properties);
        merge(userProperties, properties, false);
    }

    public void user_setOnce(JSONObject properties) {
        Log.d(TAG, "user_setOnce " + properties);
        merge(userProperties, properties, true);
    }

    public void setSuperProperties(JSONObject properties) {
        Log.d(TAG, "setSuperProperties " + properties);
        merge(superProperties, properties, false);
    }

    /**
     * Preset properties such as #os are not added to the logged event here, though the real SDK
     * attaches them to every event.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        merge(event, superProperties, false);
        merge(event, properties, false);
        Log.d(TAG, "track " + eventName + " " + event + " account=" + accountId + " user=" + userProperties);
    }

    public TDPresetProperties getPresetProperties() {
        return new TDPresetProperties(distinctId);
    }
}
