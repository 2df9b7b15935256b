/*
 * Stand-in for the TradPlus ads SDK's banner: a load for a non-empty ad unit id fills it with a
 * blank grey 320x50 dp placeholder, which shows at once; an empty id fails the load.
 */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.tradplus.ads.base.PlaceholderFullScreenAd;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        Log.d("TPBanner", "loadAd " + adUnitId);
        if (adUnitId == null || adUnitId.isEmpty()) {
            if (listener != null) listener.onAdLoadFailed(new TPAdError(3, "ad unit id is empty"));
            return;
        }
        removeAllViews();
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.GRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(placeholder, new LayoutParams((int) (320 * density), (int) (50 * density)));
        TPAdInfo info = new TPAdInfo();
        info.adUnitId = adUnitId;
        info.adSourceName = PlaceholderFullScreenAd.SOURCE_NAME;
        if (listener != null) {
            listener.onAdLoaded(info);
            listener.onAdImpression(info);
        }
    }
}
