/*
 * Logs Analytics events, reads the Dynamic Link that launched the activity, builds links to share
 * and fetches the Messaging token, sending results on through RmAppCore.emit or MRmSystem. init
 * must run first: it sets the analytics instance that the event methods use and starts the
 * asynchronous lookup that fills clickUrl.
 */
package org.cocos2dx.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Wraps Firebase: Analytics events, Dynamic Links (the link that opened the app, and links to
 * share) and the Messaging token. init must run first.
 */
public class MRmFireBase {
    private static MRmFireBase instance = null;
    private static final String TAG = "MRmFireBase";
    private static final String DYNAMIC_LINK_PREFIX = "https://yourapp.page.link";
    private FirebaseAnalytics analytics;
    /**
     * Stays "" until the Dynamic Links lookup started in init succeeds with a link, so an early
     * rmGetClickUrl call can return "" even when a link opened the app.
     */
    private String clickUrl = "";

    public static MRmFireBase getInstance() {
        if (instance == null) {
            instance = new MRmFireBase();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
        // Cleared so that a later init does not keep the link from an earlier launch.
        clickUrl = "";
        FirebaseDynamicLinks.getInstance().getDynamicLink(activity.getIntent()).addOnSuccessListener(data -> {
            if (data != null && data.getLink() != null) {
                clickUrl = data.getLink().toString();
            }
        });
    }

    public String rmGetClickUrl() {
        return clickUrl;
    }

    private String buildDynamicLink(String url) {
        // Builds a long link on the device from the URL and the prefix, so the call returns at
        // once without a network round trip.
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(url))
                .setDomainUriPrefix(DYNAMIC_LINK_PREFIX)
                .buildDynamicLink()
                .getUri()
                .toString();
    }

    public void rmCreateDynamicLink(String url) {
        RmAppCore.getInstance().emit("onRmDynamicLink", buildDynamicLink(url));
    }

    public void rmCreateDynamicLink2(String url) {
        // Builds the same link but sends it to MRmSystem's share chooser instead of JS, which
        // needs MRmSystem.init to have set its activity.
        MRmSystem.getInstance().rmToSystemMsg(buildDynamicLink(url));
    }

    /**
     * The keys of the object as event parameters: whole numbers as long, other numbers as double,
     * the rest as text.
     */
    private static Bundle toParams(JSONObject json) {
        Bundle params = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            // For example, {"level":3,"score":1.5,"ok":true} gives level as the long 3, score as
            // the double 1.5 and ok as the text "true".
            if (value instanceof Integer || value instanceof Long) {
                params.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Number) {
                params.putDouble(key, ((Number) value).doubleValue());
            } else {
                params.putString(key, String.valueOf(value));
            }
        }
        return params;
    }

    /**
     * Logs the event named by the key "event", with the other keys as its parameters.
     */
    public void rmFirebaseEvent(String json) {
        JSONObject event = RmJson.parseEvent(TAG, json);
        if (event != null) {
            // remove returns the name and drops that key, so the name is not also sent as a
            // parameter.
            analytics.logEvent((String) event.remove("event"), toParams(event));
        }
    }

    public void rmFirebasePurchase(String json) {
        JSONObject purchase = RmJson.parse(TAG, json);
        if (purchase != null) {
            // Unlike rmFirebaseEvent, every key becomes a parameter of the fixed event purchase.
            analytics.logEvent("purchase", toParams(purchase));
        }
    }

    public void rmGetToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                RmAppCore.getInstance().emit("onRmFirebaseToken", task.getResult());
            } else {
                // A failure is only logged, so JS receives no onRmFirebaseToken event.
                Log.e(TAG, "rmGetToken: " + task.getException());
            }
        });
    }
}
