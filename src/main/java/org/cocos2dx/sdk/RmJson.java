package org.cocos2dx.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON objects that JS passes to the SDK wrappers.
 */
class RmJson {
    /**
     * The object, or null after logging under tag when the text is not a JSON object.
     */
    static JSONObject parse(String tag, String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            Log.e(tag, "not a JSON object: " + json);
            return null;
        }
    }

    /**
     * The object with its event name as text under the key "event", or null after logging under
     * tag when the text is not a JSON object or names no event there (a JSON null names none).
     */
    static JSONObject parseEvent(String tag, String json) {
        JSONObject event = parse(tag, json);
        if (event == null) {
            return null;
        }
        String name = event.isNull("event") ? "" : event.optString("event");
        try {
            if (!name.isEmpty()) {
                return event.put("event", name);
            }
        } catch (JSONException e) {
            // a text value is always taken
        }
        Log.e(tag, "no event name: " + json);
        return null;
    }
}
