/* Stand-in for the Matomo SDK's TrackHelper (org.matomo.sdk.extra): builds one hit and sends it with a tracker. */
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

public class TrackHelper {
    private boolean download;
    private final StringBuilder hit = new StringBuilder();

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public TrackHelper download() {
        download = true;
        return this;
    }

    public TrackHelper screen(String path) {
        hit.append("screen ").append(path);
        return this;
    }

    public TrackHelper title(String title) {
        hit.append(" title=").append(title);
        return this;
    }

    public TrackHelper event(String category, String action) {
        hit.append("event category=").append(category).append(" action=").append(action);
        return this;
    }

    public TrackHelper name(String name) {
        if (name != null) hit.append(" name=").append(name);
        return this;
    }

    public TrackHelper value(Float value) {
        if (value != null) hit.append(" value=").append(value);
        return this;
    }

    public void with(Tracker tracker) {
        // Download here drops any screen or event text on this helper; in Matomo each starts its
        // own builder.
        if (download) {
            tracker.trackDownloadOnce();
        } else {
            tracker.track(hit.toString());
        }
    }
}
