/* Stand-in for TradPlus VAST: where a config's media file is fetched from. */
package com.tp.vast;

public class VastManager {
    public static String getVastNetworkMediaUrl(VastVideoConfig config) {
        return config.networkMediaFileUrl;
    }
}
