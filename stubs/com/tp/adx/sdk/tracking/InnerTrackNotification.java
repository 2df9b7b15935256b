/*
 * Stand-in for TradPlus's tracking sender: [ASSETURI] in the tracking URL becomes the encoded media
 * URL, and the URL gets a real HTTP GET on a thread of its own.
 */
package com.tp.adx.sdk.tracking;

import android.net.Uri;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

public class InnerTrackNotification {
    private static final String TAG = "InnerTrackNotification";

    public static void sendVideoProgressNotification(String url, String mediaUrl) {
        if (url == null || url.isEmpty()) return;
        final String target = url.replace("[ASSETURI]", Uri.encode(mediaUrl == null ? "" : mediaUrl));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                Log.d(TAG, "GET " + target + " -> " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Log.e(TAG, "GET " + target + " failed: " + e);
            }
        }).start();
    }
}
