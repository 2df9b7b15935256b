package org.cocos2dx.sdk;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.matomo.sdk.Matomo;
import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;
import org.matomo.sdk.extra.TrackHelper;

/**
 * Wraps the Matomo tracker: the app install, screens and events. init must run first.
 */
public class MRmmatomo {
    private static MRmmatomo instance = null;
    private static final String TAG = "MRmmatomo";
    private Tracker tracker;

    public static MRmmatomo getInstance() {
        if (instance == null) {
            instance = new MRmmatomo();
        }
        return instance;
    }

    public void init(AppActivity activity) {
        tracker = TrackerBuilder.createDefault("https://YOUR_MATOMO_URL/matomo.php", 1).build(Matomo.getInstance(activity));
    }

    /**
     * Tracks the install; Matomo sends it once per app version.
     */
    public void install() {
        TrackHelper.track().download().with(tracker);
    }

    public void enterScreen(String path, String title) {
        TrackHelper.track().screen(path).title(title).with(tracker);
    }

    /**
     * Tracks an event from the keys category and action (both needed), name and value.
     */
    public void event(String json) {
        JSONObject event = RmJson.parse(TAG, json);
        if (event == null) {
            return;
        }
        String category = event.optString("category");
        String action = event.optString("action");
        if (category.isEmpty() || action.isEmpty()) {
            Log.e(TAG, "event without category or action: " + json);
            return;
        }
        Float value = event.has("value") ? (float) event.optDouble("value") : null;
        TrackHelper.track().event(category, action).name(event.optString("name", null)).value(value).with(tracker);
    }
}
