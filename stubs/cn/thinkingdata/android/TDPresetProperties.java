/* Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.android): the device's preset properties. */
package cn.thinkingdata.android;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class TDPresetProperties {
    private final String deviceId;

    TDPresetProperties(String deviceId) {
        this.deviceId = deviceId;
    }

    public JSONObject toEventPresetProperties() {
        // Five keys only; the real set adds screen size, carrier and network type.
        JSONObject properties = new JSONObject();
        try {
            properties.put("#os", "Android");
            properties.put("#os_version", Build.VERSION.RELEASE);
            properties.put("#device_model", Build.MODEL);
            properties.put("#manufacturer", Build.MANUFACTURER);
            properties.put("#device_id", deviceId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
