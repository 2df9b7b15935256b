/* Stand-in for TradPlus VAST: a tracker due at a fraction of the video's length. */
package com.tp.vast;

public class VastFractionalProgressTracker extends VastTracker {
    final float fraction;

    public VastFractionalProgressTracker(String content, float fraction) {
        super(content);
        this.fraction = fraction;
    }
}
