/* Stand-in for TradPlus VAST: a tracker due at a fixed playback time. */
package com.tp.vast;

public class VastAbsoluteProgressTracker extends VastTracker {
    final int trackingMilliseconds;

    public VastAbsoluteProgressTracker(String content, int trackingMilliseconds) {
        super(content);
        this.trackingMilliseconds = trackingMilliseconds;
    }
}
