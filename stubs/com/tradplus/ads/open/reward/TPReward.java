/*
 * Stand-in for the TradPlus ads SDK's rewarded video: a blank placeholder ad, see
 * PlaceholderFullScreenAd, that grants REWARD_AMOUNT of REWARD_CURRENCY when shown.
 */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.PlaceholderFullScreenAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPReward extends PlaceholderFullScreenAd {
    public static final String REWARD_CURRENCY = "coins";
    public static final int REWARD_AMOUNT = 10;
    private RewardAdListener listener;

    public TPReward(Context context, String adUnitId) {
        super(adUnitId);
    }

    public void setAdListener(RewardAdListener listener) {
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
        info.currencyName = REWARD_CURRENCY;
        info.amount = REWARD_AMOUNT;
        // Reward and close follow the impression at once here; TradPlus sends them after the video
        // and its dismissal.
        listener.onAdReward(info);
        listener.onAdClosed(info);
    }
}
