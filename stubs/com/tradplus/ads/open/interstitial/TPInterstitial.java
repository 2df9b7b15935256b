/* Stand-in for the TradPlus ads SDK's interstitial: a blank placeholder ad, see PlaceholderFullScreenAd. */
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.base.PlaceholderFullScreenAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPInterstitial extends PlaceholderFullScreenAd {
    private InterstitialAdListener listener;

    public TPInterstitial(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(TPAdInfo info) {
        if (listener != null) listener.onAdLoaded(info);
    }

    @Override
    protected void onFailed(TPAdError error) {
        if (listener != null) listener.onAdFailed(error);
    }

    @Override
    protected void onShown(TPAdInfo info) {
        if (listener == null) return;
        listener.onAdImpression(info);
        // Closed follows impression at once here; TradPlus sends it when the user dismisses the
        // ad.
        listener.onAdClosed(info);
    }
}
