/*
 * Fires VAST tracking URLs for playback events: close, pause, resume, skip, quartile progress,
 * completion, companion impressions and clicks, and trackers passed over before a position. Each
 * public method reads a tracker list from a VastVideoConfig, logs each URL, and passes the URL to
 * InnerTrackNotification.sendVideoProgressNotification along with the media URL that VastManager
 * derives from the same config. getInstance lazily creates one shared instance, and the class
 * keeps no other state. Calls may therefore come in any order. A null config or null tracker list
 * means nothing is sent.
 */
package com.tp.adx.sdk.tracking;

import android.util.Log;

import com.tp.vast.VastAbsoluteProgressTracker;
import com.tp.vast.VastCompanionAdConfig;
import com.tp.vast.VastFractionalProgressTracker;
import com.tp.vast.VastManager;
import com.tp.vast.VastTracker;
import com.tp.vast.VastVideoConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class InnerVastNotificationUtils {

    /**
     * Set on the first getInstance call and reused after that; the class has no per-call state.
     */
    private static InnerVastNotificationUtils instance = null;

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static InnerVastNotificationUtils getInstance() {
        if (instance == null) {
            instance = new InnerVastNotificationUtils();
        }
        return instance;
    }

    /**
     * Sends every close tracker in list order, one request per entry; an empty list sends nothing.
     */
    public void sendCloseNotification(VastVideoConfig config) {
        if (null != config) {
            final List<VastTracker> closeTrackers = config.getCloseTrackers();
            if (null != closeTrackers) {
                for (int i = 0; i < closeTrackers.size(); i++) {
                    Log.i("InnerVastNotification", "sendCloseNotification close i = " + i + " url = " + closeTrackers.get(i).getContent());
                    // The media URL is fetched from VastManager again for each tracker rather than
                    // once per call.
                    InnerTrackNotification.sendVideoProgressNotification(closeTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
        }
    }

    /**
     * Walks the companion configs in the Set's own iteration order. Null entries and null
     * click-tracker lists are skipped, and every click tracker of each remaining companion is
     * sent.
     */
    public void sendCompanionClickNotification(VastVideoConfig config) {
        if (null != config) {
            final Set<VastCompanionAdConfig> adConfigs = config.getVastCompanionAdConfigs();
            if (adConfigs != null) {
                VastCompanionAdConfig companionAdConfig = null;
                List<VastTracker> tempTracker = null;
                Iterator<VastCompanionAdConfig> iterator = adConfigs.iterator();
                while (iterator.hasNext()) {
                    companionAdConfig = iterator.next();
                    if (companionAdConfig != null) {
                        // The two locals are reused across iterations; each pass overwrites them
                        // before reading.
                        tempTracker = companionAdConfig.getClickTrackers();
                        if (tempTracker != null) {
                            for (int i = 0; i < tempTracker.size(); i++) {
                                Log.i("InnerVastNotification", "sendCompanionClickNotification companionClick i = "
                                        + i + " url = " + tempTracker.get(i).getContent());
                                InnerTrackNotification.sendVideoProgressNotification(tempTracker.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same walk as the companion click method, but sends each companion's creative-view trackers,
     * which serve as its impression.
     */
    public void sendCompanionImpNotification(VastVideoConfig config) {
        if (null != config) {
            final Set<VastCompanionAdConfig> adConfigs = config.getVastCompanionAdConfigs();
            if (adConfigs != null) {
                VastCompanionAdConfig companionAdConfig = null;
                List<VastTracker> tempTracker = null;
                Iterator<VastCompanionAdConfig> iterator = adConfigs.iterator();
                while (iterator.hasNext()) {
                    companionAdConfig = iterator.next();
                    if (companionAdConfig != null) {
                        tempTracker = companionAdConfig.getCreativeViewTrackers();
                        if (tempTracker != null) {
                            for (int i = 0; i < tempTracker.size(); i++) {
                                Log.i("InnerVastNotification", "sendCompanionImpNotification companionImp i = "
                                        + i + " url = " + tempTracker.get(i).getContent());
                                InnerTrackNotification.sendVideoProgressNotification(tempTracker.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends every pause tracker in list order.
     */
    public void sendPauseNotification(VastVideoConfig config) {
        if (null != config) {
            final List<VastTracker> pauseTrackers = config.getPauseTrackers();
            if (null != pauseTrackers) {
                for (int i = 0; i < pauseTrackers.size(); i++) {
                    Log.i("InnerVastNotification", "sendPauseNotification pause i = " + i + " url = " + pauseTrackers.get(i).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(pauseTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
        }
    }

    /**
     * progrees is a percentage milestone. At 0 only the first absolute tracker is sent. At 25, 50
     * and 75 the fractional tracker at index 0, 1 or 2 is sent, so that list must be ordered by
     * quartile. At 100 every complete tracker is sent. Any other value sends nothing.
     */
    public void sendProgressNotification(int progrees, VastVideoConfig config) {
        Log.i("InnerVastNotification", "sendProgressNotification = " + progrees);
        if (null != config) {
            if (progrees == 0) {
                final List<VastAbsoluteProgressTracker> absoluteTrackers = config.getAbsoluteTrackers();
                // With no absolute trackers, a start call sends nothing and returns.
                if (absoluteTrackers == null || absoluteTrackers.size() <= 0) {
                    return;
                }
                // Only index 0 is sent at start, even when the list holds more absolute trackers.
                Log.i("InnerVastNotification", "sendProgressNotification start = " + absoluteTrackers.get(0).getContent());
                InnerTrackNotification.sendVideoProgressNotification(absoluteTrackers.get(0).getContent(), VastManager.getVastNetworkMediaUrl(config));
            } else {
                final List<VastFractionalProgressTracker> fractionalTrackers = config.getFractionalTrackers();
                // This return also skips the completion block below. For example, progrees 100
                // with an empty or null fractional list sends no complete trackers.
                if (fractionalTrackers == null || fractionalTrackers.size() <= 0) {
                    return;
                }
                // Each size check keeps the index in range. For example, with two fractional
                // trackers, 75 fails the size() > 2 check and sends nothing.
                if (progrees == 25 && fractionalTrackers.size() > 0) {
                    Log.i("InnerVastNotification", "sendProgressNotification 25 = " + fractionalTrackers.get(0).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(fractionalTrackers.get(0).getContent(), VastManager.getVastNetworkMediaUrl(config));
                } else if (progrees == 50 && fractionalTrackers.size() > 1) {
                    Log.i("InnerVastNotification", "sendProgressNotification 50 = " + fractionalTrackers.get(1).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(fractionalTrackers.get(1).getContent(), VastManager.getVastNetworkMediaUrl(config));
                } else if (progrees == 75 && fractionalTrackers.size() > 2) {
                    Log.i("InnerVastNotification", "sendProgressNotification 75 = " + fractionalTrackers.get(2).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(fractionalTrackers.get(2).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
            // This is reached only through the fractional branch, after none of the quartile cases
            // matched 100.
            if (progrees == 100) {
                final List<VastTracker> completeTrackers = config.getCompleteTrackers();
                if (null != completeTrackers) {
                    // Every complete tracker is sent in list order; a null list sends nothing.
                    for (int i = 0; i < completeTrackers.size(); i++) {
                        Log.i("InnerVastNotification", "sendProgressNotification complete i = " + i + " url = " + completeTrackers.get(i).getContent());
                        InnerTrackNotification.sendVideoProgressNotification(completeTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                    }
                }
            }
        }
    }

    /**
     * Sends every resume tracker in list order.
     */
    public void sendResumeNotification(VastVideoConfig config) {
        if (null != config) {
            final List<VastTracker> resumeTrackers = config.getResumeTrackers();
            if (null != resumeTrackers) {
                for (int i = 0; i < resumeTrackers.size(); i++) {
                    Log.i("InnerVastNotification", "sendResumeNotification resume i = " + i + " url = " + resumeTrackers.get(i).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(resumeTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
        }
    }

    /**
     * Sends every skip tracker in list order.
     */
    public void sendSkipNotification(VastVideoConfig config) {
        if (null != config) {
            final List<VastTracker> skipTrackers = config.getSkipTrackers();
            if (null != skipTrackers) {
                for (int i = 0; i < skipTrackers.size(); i++) {
                    Log.i("InnerVastNotification", "sendSkipNotification skip i = " + i + " url = " + skipTrackers.get(i).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(skipTrackers.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
        }
    }


    /**
     * This log runs before the null check, so it appears even when config is null.
     */
    public void sendUntriggerNotification(VastVideoConfig config, int current, int length) {
        Log.i("InnerVastNotification", "sendProgressNotification current = " + current + " length = " + length);
        if (null != config) {
            // current and length go straight to the config; VastVideoConfig decides which trackers
            // count as untriggered before that position.
            final List<VastTracker> untriggeredTracksersBefore = config.getUntriggeredTrackersBefore(current, length);
            if (null != untriggeredTracksersBefore) {
                // Each returned tracker is sent once, in the order the config returned them; a
                // null list sends nothing.
                for (int i = 0; i < untriggeredTracksersBefore.size(); i++) {
                    Log.i("InnerVastNotification", "sendUntriggerNotification untrigger i = " + i + " url = " + untriggeredTracksersBefore.get(i).getContent());
                    InnerTrackNotification.sendVideoProgressNotification(untriggeredTracksersBefore.get(i).getContent(), VastManager.getVastNetworkMediaUrl(config));
                }
            }
        }
    }
}
