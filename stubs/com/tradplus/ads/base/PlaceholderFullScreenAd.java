/*
 * Stand-in for the TradPlus ads SDK: the network behind its full-screen ads. It fills every load
 * for a non-empty ad unit id with a blank placeholder ad, which is ready until it is shown once;
 * an empty id fails the load.
 */
package com.tradplus.ads.base;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.LoadAdEveryLayerListener;

public abstract class PlaceholderFullScreenAd {
    public static final String SOURCE_NAME = "placeholder";
    protected final String adUnitId;
    private LoadAdEveryLayerListener layerListener;
    private TPAdInfo loaded;

    protected PlaceholderFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAllAdLoadListener(LoadAdEveryLayerListener listener) {
        layerListener = listener;
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void entryAdScenario(String sceneId) {
        Log.d(getClass().getSimpleName(), "entryAdScenario " + adUnitId + " " + sceneId);
    }

    public void loadAd() {
        Log.d(getClass().getSimpleName(), "loadAd " + adUnitId);
        long start = SystemClock.elapsedRealtime();
        if (adUnitId == null || adUnitId.isEmpty()) {
            onFailed(new TPAdError(3, "ad unit id is empty"));
            if (layerListener != null) layerListener.onAdAllLoaded(false);
            return;
        }
        TPAdInfo info = new TPAdInfo();
        info.adUnitId = adUnitId;
        info.adSourceName = SOURCE_NAME;
        info.adSourceId = "0";
        info.ecpm = "0";
        info.isoCode = "USD";
        info.loadTime = SystemClock.elapsedRealtime() - start;
        loaded = info;
        if (layerListener != null) layerListener.oneLayerLoaded(info);
        onLoaded(info);
        if (layerListener != null) layerListener.onAdAllLoaded(true);
    }

    public void showAd(Activity activity, String sceneId) {
        Log.d(getClass().getSimpleName(), "showAd " + adUnitId + " " + sceneId);
        TPAdInfo info = loaded;
        if (info == null) return;
        loaded = null;
        onShown(info);
    }

    protected abstract void onLoaded(TPAdInfo info);

    protected abstract void onFailed(TPAdError error);

    /** Reports what happens while the ad is on screen, up to its close. */
    protected abstract void onShown(TPAdInfo info);
}
