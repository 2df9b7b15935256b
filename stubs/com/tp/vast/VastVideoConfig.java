/*
 * Stand-in for TradPlus VAST: holds a video's media URL and the trackers of each playback event as
 * they are given.
 */
package com.tp.vast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class VastVideoConfig {
    String networkMediaFileUrl;
    private final List<VastTracker> closeTrackers = new ArrayList<>();
    private final List<VastTracker> pauseTrackers = new ArrayList<>();
    private final List<VastTracker> resumeTrackers = new ArrayList<>();
    private final List<VastTracker> skipTrackers = new ArrayList<>();
    private final List<VastTracker> completeTrackers = new ArrayList<>();
    private final List<VastAbsoluteProgressTracker> absoluteTrackers = new ArrayList<>();
    private final List<VastFractionalProgressTracker> fractionalTrackers = new ArrayList<>();
    private Set<VastCompanionAdConfig> companionAdConfigs;

    public void setNetworkMediaFileUrl(String url) {
        networkMediaFileUrl = url;
    }

    public void addCloseTrackers(List<VastTracker> trackers) {
        closeTrackers.addAll(trackers);
    }

    public void addPauseTrackers(List<VastTracker> trackers) {
        pauseTrackers.addAll(trackers);
    }

    public void addResumeTrackers(List<VastTracker> trackers) {
        resumeTrackers.addAll(trackers);
    }

    public void addSkipTrackers(List<VastTracker> trackers) {
        skipTrackers.addAll(trackers);
    }

    public void addCompleteTrackers(List<VastTracker> trackers) {
        completeTrackers.addAll(trackers);
    }

    public void addAbsoluteTrackers(List<VastAbsoluteProgressTracker> trackers) {
        absoluteTrackers.addAll(trackers);
    }

    public void addFractionalTrackers(List<VastFractionalProgressTracker> trackers) {
        fractionalTrackers.addAll(trackers);
    }

    public void addVastCompanionAdConfigs(Set<VastCompanionAdConfig> configs) {
        companionAdConfigs = configs;
    }

    public List<VastTracker> getCloseTrackers() {
        return closeTrackers;
    }

    public List<VastTracker> getPauseTrackers() {
        return pauseTrackers;
    }

    public List<VastTracker> getResumeTrackers() {
        return resumeTrackers;
    }

    public List<VastTracker> getSkipTrackers() {
        return skipTrackers;
    }

    public List<VastTracker> getCompleteTrackers() {
        return completeTrackers;
    }

    public List<VastAbsoluteProgressTracker> getAbsoluteTrackers() {
        return absoluteTrackers;
    }

    public List<VastFractionalProgressTracker> getFractionalTrackers() {
        return fractionalTrackers;
    }

    public Set<VastCompanionAdConfig> getVastCompanionAdConfigs() {
        return companionAdConfigs;
    }

    /**
     * The progress trackers not fired yet that are due by currentMs of a video lengthMs long; they
     * count as fired from here on.
     */
    public List<VastTracker> getUntriggeredTrackersBefore(int currentMs, int lengthMs) {
        List<VastTracker> due = new ArrayList<>();
        for (VastAbsoluteProgressTracker tracker : absoluteTrackers) {
            if (!tracker.isTracked() && tracker.trackingMilliseconds <= currentMs) due.add(tracker);
        }
        for (VastFractionalProgressTracker tracker : fractionalTrackers) {
            if (!tracker.isTracked() && tracker.fraction * lengthMs <= currentMs) due.add(tracker);
        }
        for (VastTracker tracker : due) {
            tracker.setTracked();
        }
        return due;
    }
}
