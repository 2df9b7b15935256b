/* Stand-in for TradPlus VAST: a companion ad's trackers. */
package com.tp.vast;

import java.util.List;

public class VastCompanionAdConfig {
    private final List<VastTracker> clickTrackers;
    private final List<VastTracker> creativeViewTrackers;

    public VastCompanionAdConfig(List<VastTracker> clickTrackers, List<VastTracker> creativeViewTrackers) {
        this.clickTrackers = clickTrackers;
        this.creativeViewTrackers = creativeViewTrackers;
    }

    public List<VastTracker> getClickTrackers() {
        return clickTrackers;
    }

    public List<VastTracker> getCreativeViewTrackers() {
        return creativeViewTrackers;
    }
}
