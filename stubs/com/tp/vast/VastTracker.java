/* Stand-in for TradPlus VAST: one tracking URL, and whether it has fired. */
package com.tp.vast;

public class VastTracker {
    private final String content;
    private boolean tracked;

    public VastTracker(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    boolean isTracked() {
        return tracked;
    }

    void setTracked() {
        tracked = true;
    }
}
