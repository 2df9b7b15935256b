/*
 * Stand-in for the Matomo SDK (org.matomo.sdk). There is no Matomo server: each hit is logged. As
 * in Matomo, a download (install) is tracked once per app version.
 */
package org.matomo.sdk;

import android.content.pm.PackageManager;
import android.util.Log;

public class Tracker {
    private static final String TAG = "Tracker";
    private final Matomo matomo;
    private final String apiUrl;
    private final int siteId;

    Tracker(Matomo matomo, String apiUrl, int siteId) {
        this.matomo = matomo;
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    /** Sends one hit, such as "screen /home title=Home". */
    public void track(String hit) {
        Log.d(TAG, "track " + hit + " site=" + siteId + " url=" + apiUrl);
    }

    /** Tracks the download of this app version, unless that was tracked before. */
    public void trackDownloadOnce() {
        String key;
        try {
            key = "downloaded:" + matomo.getContext().getPackageManager()
                    .getPackageInfo(matomo.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "trackDownloadOnce: " + e);
            return;
        }
        if (matomo.getPreferences().getBoolean(key, false)) return;
        track("download " + matomo.getContext().getPackageName());
        matomo.getPreferences().edit().putBoolean(key, true).apply();
    }
}
