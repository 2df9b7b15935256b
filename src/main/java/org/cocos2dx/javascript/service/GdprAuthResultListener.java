/*
 * Receives the consent dialog's result, logs its level and marks the first GDPR prompt as shown.
 */
package org.cocos2dx.javascript.service;

import com.tradplus.ads.open.TradPlusSdk;

class GdprAuthResultListener implements TradPlusSdk.TPGDPRAuthListener {
    @Override
    public void onAuthResult(int result) {
        ServiceTradPlusAd.log("onAuthResult level:", Integer.toString(result));
        TradPlusSdk.setIsFirstShowGDPR(ServiceTradPlusAd.cocosActivity, true);
    }
}
