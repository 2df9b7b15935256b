/*
 * Relays banner ad events from the TradPlus SDK to the JavaScript side. Each callback logs the
 * event, then calls ServiceTradPlusAd.Banner.callbackToListener with the stored ad unit id, the
 * SDK event name and, for some events, one argument that ServiceTradPlusAd.toJsArg has already
 * turned into a JS literal. Banner.loadAd attaches one instance to each new banner, so the stored
 * id lets the script tell banners apart.
 */
package org.cocos2dx.javascript.service;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.banner.BannerAdListener;

class BannerEventForwarder extends BannerAdListener {
    /**
     * Fixed at construction; every forwarded call carries it as the first argument so the script
     * can route the event to the right banner.
     */
    final String adUnitId;
    BannerEventForwarder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(TPAdInfo tpAdInfo) {
        ServiceTradPlusAd.log("onAdLoaded:", tpAdInfo.toString());
        // Only the ad source name is forwarded, quoted and escaped; the rest of tpAdInfo goes to
        // the log only.
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdLoaded", ServiceTradPlusAd.toJsArg(tpAdInfo.adSourceName));
    }

    @Override
    public void onAdLoadFailed(TPAdError tpAdError) {
        ServiceTradPlusAd.log("onAdLoadFailed: errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg());
        // The error becomes an object literal holding errCode and errMsg.
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdLoadFailed", ServiceTradPlusAd.toJsArg(tpAdError));
    }

    @Override
    public void onAdImpression(TPAdInfo tpAdInfo) {
        ServiceTradPlusAd.log("onAdImpression:", tpAdInfo.toString());
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdImpression", ServiceTradPlusAd.toJsArg(tpAdInfo.adSourceName));
    }

    @Override
    public void onAdClicked(TPAdInfo tpAdInfo) {
        ServiceTradPlusAd.log("onAdClicked:", tpAdInfo.toString());
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdClicked");
    }

    @Override
    public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
        ServiceTradPlusAd.log("onAdShowFailed:", "errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg(), "adInfo - ", tpAdInfo.toString());
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdShowFailed", ServiceTradPlusAd.toJsArg(tpAdError));
    }

    @Override
    public void onAdClosed(TPAdInfo tpAdInfo) {
        ServiceTradPlusAd.log("onAdClosed:", tpAdInfo.toString());
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onAdClosed");
    }

    @Override
    public void onBannerRefreshed() {
        ServiceTradPlusAd.log("onBannerRefreshed");
        ServiceTradPlusAd.Banner.callbackToListener(adUnitId, "onBannerRefreshed");
    }
}
