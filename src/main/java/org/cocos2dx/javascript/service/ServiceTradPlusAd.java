/*
 * Bridges the TradPlus ad SDK and a Cocos JavaScript layer on Android. The public static methods
 * of the nested Interstitial, RewardedVideo, Banner and Privacy classes and the top-level helpers
 * are the entry points. Each ad class keeps its ad objects in a static map keyed by ad unit id and
 * does its loading and showing on the UI thread. Events flow back the other way: listeners build a
 * call string through callbackToJs and the toJsArg overloads, and evalJsString runs it on the GL
 * thread. All of this rests on the static cocosActivity set by init, so init must run before any
 * other entry point.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.util.SegmentUtils;
import com.tradplus.ads.base.util.TestDeviceUtil;
import com.tradplus.ads.open.LoadAdEveryLayerListener;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceTradPlusAd extends SDKClass {
    private static final String TAG = "ServiceTradPlusAd";

    private static ServiceTradPlusAd instance;

    /**
     * Shared with the listener classes in this package. It stays null until init runs, and almost
     * every static method here dereferences it.
     */
    static Cocos2dxActivity cocosActivity;

    /**
     * Off by default, so log writes nothing until setEnableLog(true) is called.
     */
    private static boolean enableLog = false;

    private static String getResString(int id) {
        return cocosActivity.getResources().getString(id);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        instance = this;

        // The cast requires the context passed to init to be the Cocos2dxActivity; any other
        // Context throws ClassCastException here.
        cocosActivity = (Cocos2dxActivity)context;

        // Each GDPR outcome becomes a guarded JS expression. The && chain turns the call into a
        // no-op when _gdprListener or its handler method is missing.
        TradPlusSdk.setGDPRListener(new TradPlusSdk.TPGDPRListener() {
            @Override
            public void success(String s) {
                evalJsString("tradplus.privacy._gdprListener && tradplus.privacy._gdprListener.onSuccess && tradplus.privacy._gdprListener.onSuccess();");
            }

            @Override
            public void failed(String s) {
                evalJsString("tradplus.privacy._gdprListener && tradplus.privacy._gdprListener.onFailed && tradplus.privacy._gdprListener.onFailed();");
            }
        });
    }

    @Override
    public void onPause() {
        checkServiceAnalytics();
    }

    @Override
    public void onResume() {
        checkServiceAnalytics();
    }

    @Override
    public void onDestroy() {
        checkServiceAnalytics();
    }

    /**
     * Reports whether the class com.cocos.service.ServiceAnalytics can be loaded: true when
     * Class.forName succeeds, false when it throws an Exception.
     */
    private static boolean checkServiceAnalytics() {
        boolean hasAnalytics = false;
        try {
            Class.forName("com.cocos.service.ServiceAnalytics");
            hasAnalytics = true;
        } catch (Exception e) {
        }

        return hasAnalytics;

    }

    // Escapes a value so it can be embedded in a single-quoted JS string literal
    private static String escapeSingleQuote(String str) {
        // Null becomes an empty string, so toJsArg(null) yields '' rather than the text null.
        if (str == null) return "";
        // Backslashes are doubled first so that the backslashes added afterwards for quotes and
        // line breaks are not doubled again. For example, a'b becomes a\'b, and a line break
        // becomes the two characters \n.
        return str.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The script is handed to the GL thread with runOnGLThread, where the Cocos engine evaluates
     * scripts, so this returns before the script has run.
     */
    private static void evalJsString(String jsString) {
        log("evalString:", jsString);

        cocosActivity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(jsString));
    }

    /**
     * Builds a call of the form jsFunc('id', 'method', p1, p2); and evaluates it. The params are
     * appended verbatim, so each must already be a JS literal from a toJsArg overload. Example:
     * tradplus.Banner.callbackToListener with id b1, method onAdLoaded and param 'src' gives
     * tradplus.Banner.callbackToListener('b1', 'onAdLoaded', 'src');.
     */
    private static void callbackToJs(String jsFunc, String adUnitId, String method, String... params) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.getDefault(), "%s('%s', '%s'", jsFunc, adUnitId, method));
        for (String s : params) {
            sb.append(", ").append(s);
        }
        sb.append(");");

        evalJsString(sb.toString());
    }

    /**
     * Quotes a string for the script after escaping it, so null gives ''.
     */
    static String toJsArg(String s) {
        return "'" + escapeSingleQuote(s) + "'";
    }

    /**
     * Booleans and ints are left unquoted: true stays true and 3 stays 3, so the script receives
     * real values rather than strings.
     */
    private static String toJsArg(boolean b) {
        return Boolean.toString(b);
    }

    private static String toJsArg(int i) {
        return Integer.toString(i);
    }

    /**
     * Turns an SDK error into an object literal. The code goes through %s inside quotes, so it
     * arrives as a string: code 3 with message timeout gives { errCode: '3',  errMsg: 'timeout'}.
     */
    static String toJsArg(TPAdError err) {
        return String.format(Locale.getDefault(), "{ errCode: '%s',  errMsg: '%s'}", err.getErrorCode(), escapeSingleQuote(err.getErrorMsg()));
    }

    /**
     * Builds an object literal from the ad info. loadTime and amount are formatted with %d and
     * left unquoted; every other field is escaped and quoted.
     */
    private static String toJsArg(TPAdInfo info) {
        return String.format(
                Locale.getDefault(),
                "{ adUnitId: '%s', adSourceName: '%s', adSourceId: '%s', ecpm: '%s', loadTime: %d, currencyName: '%s', amount: %d, isoCode: '%s' }",
                escapeSingleQuote(info.adUnitId),
                escapeSingleQuote(info.adSourceName),
                escapeSingleQuote(info.adSourceId),
                escapeSingleQuote(info.ecpm),
                info.loadTime,
                escapeSingleQuote(info.currencyName),
                info.amount,
                escapeSingleQuote(info.isoCode)
        );
    }

    /**
     * Interstitial ads keyed by ad unit id. createAd must run first for an id. Every other method
     * looks the ad up through ensureGetInterstitial and does nothing, or returns false, when no ad
     * is stored.
     */
    public static class Interstitial {
        /**
         * Holds at most one TPInterstitial per ad unit id. Only createAd adds entries; destroyAd
         * and destroyAllAds remove them.
         */
        private static Map<String, TPInterstitial> adUnitIdToInterstitialMap = new HashMap<>();

        public static void createAd(String adUnitId, boolean autoLoadNext) {
            log("createAd, adUnitId:", adUnitId, "autoReload:", Boolean.toString(autoLoadNext));

            // A repeated createAd for the same id is ignored, so the first ad and its listeners
            // stay in place.
            if (adUnitIdToInterstitialMap.containsKey(adUnitId)) {
                log("Interstitial Ad whose adUnitId is ", adUnitId, "already exists");
                return;
            }

            TPInterstitial theAd = new TPInterstitial(cocosActivity, adUnitId);

            // Lifecycle events go to tradplus.Interstitial.callbackToListener under the SDK event
            // names. The impression event adds the ad source name, the failure event adds the
            // error object, and the video callbacks forward nothing.
            theAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    log("onAdLoaded:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdLoaded");
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    log("onAdFailed:", "errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg());
                    callbackToListener(adUnitId, "onAdFailed", toJsArg(tpAdError));
                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    log("onAdClicked:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdClicked");
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    log("onAdImpression:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdImpression", toJsArg(tpAdInfo.adSourceName));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    log("onAdClosed:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdClosed");
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                }

            });

            // Reports load progress layer by layer. The SDK's oneLayer events are forwarded with
            // an on prefix (onOneLayerLoaded, onOneLayerLoadFailed) plus the layer's source name,
            // and onAdAllLoaded passes its boolean unquoted. The start, loading and bidding
            // callbacks are empty.
            theAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdStartLoad(String s) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    log("oneLayerLoadFailed:", "errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg(), "adInfo - ", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onOneLayerLoadFailed", toJsArg(tpAdInfo.adSourceName), toJsArg(tpAdError));
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    log("oneLayerLoaded:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onOneLayerLoaded", toJsArg(tpAdInfo.adSourceName));
                }

                @Override
                public void onAdIsLoading(String s) {

                }

                @Override
                public void onAdAllLoaded(boolean b) {
                    log("onAdAllLoaded, any Ads load succeeded?", Boolean.toString(b));
                    callbackToListener(adUnitId, "onAdAllLoaded", toJsArg(b));
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

            });

            // The ad is stored only after both listeners are set.
            adUnitIdToInterstitialMap.put(adUnitId, theAd);
        }

        public static void destroyAd(String adUnitId) {
            log("destroyAd, adUnitId:", adUnitId);

            TPInterstitial theAd = ensureGetInterstitial(adUnitId);
            if (theAd == null) return;

            // Only the map entry is dropped; later calls for this id find nothing and return
            // early.
            adUnitIdToInterstitialMap.remove(adUnitId);
        }

        public static void destroyAllAds() {
            log("destroyAllAds");
            adUnitIdToInterstitialMap.clear();
        }

        /**
         * Returns the stored ad or null and logs a miss; every caller treats null as a silent
         * no-op.
         */
        private static TPInterstitial ensureGetInterstitial(String adUnitId) {
            log("ensureGetInterstitial, adUnitId:", adUnitId);

            TPInterstitial theAd = adUnitIdToInterstitialMap.get(adUnitId);
            if (theAd == null) {
                log("Cannot get Interstitial Ad whose adUnitId is", adUnitId);
                return null;
            }

            return theAd;
        }

        public static boolean isReady(String adUnitId) {
            log("isReady, adUnitId:", adUnitId);

            TPInterstitial theAd = ensureGetInterstitial(adUnitId);
            if (theAd == null) return false;

            return theAd.isReady();
        }

        public static void loadAd(String adUnitId) {
            log("loadAd, adUnitId:", adUnitId);

            // The lookup happens inside the UI-thread task, so an ad destroyed before the task
            // runs is simply skipped.
            cocosActivity.runOnUiThread(() -> {
                TPInterstitial theAd = ensureGetInterstitial(adUnitId);
                if (theAd == null) return;

                theAd.loadAd();
            });
        }

        public static void entryAdScenario(String adUnitId, String theScene) {
            log("entryAdScenario, adUnitId:", adUnitId, "sceneId:", theScene);
            // Unlike loadAd and showAd, this lookup and the scenario call run on the calling
            // thread.
            TPInterstitial theAd = ensureGetInterstitial(adUnitId);
            if (theAd == null) return;

            theAd.entryAdScenario(theScene);

        }

        public static void showAd(String adUnitId, String theScene) {
            log("showAd, adUnitId:", adUnitId, "sceneId:", theScene);

            cocosActivity.runOnUiThread(() -> {

                TPInterstitial theAd = ensureGetInterstitial(adUnitId);
                if (theAd == null) return;

                // The activity is passed as the host, together with the scene id.
                theAd.showAd(cocosActivity, theScene);
            });
        }

        private static void callbackToListener(String adUnitId, String method, String... params) {
            callbackToJs("tradplus.Interstitial.callbackToListener", adUnitId, method, params);
        }

    }

    /**
     * Rewarded ads, built the same way as Interstitial, with their own map and their own script
     * target, tradplus.RewardedVideo.callbackToListener. onAdReward is the one extra event.
     */
    public static class RewardedVideo {
        private static Map<String, TPReward> adUnitIdToRewardedVideoMap = new HashMap<>();

        public static void createAd(String adUnitId, boolean autoLoadNext) {
            log("createAd, adUnitId:", adUnitId, "autoReload:", Boolean.toString(autoLoadNext));

            if (adUnitIdToRewardedVideoMap.containsKey(adUnitId)) {
                log("Rewarded Video whose adUnitId is ", adUnitId, "already exists");
                return;
            }

            TPReward theAd = new TPReward(cocosActivity, adUnitId);

            theAd.setAdListener(new RewardAdListener() {
                @Override
                public void onAdLoaded(TPAdInfo tpAdInfo) {
                    log("onAdLoaded:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdLoaded");
                }

                @Override
                public void onAdFailed(TPAdError tpAdError) {
                    log("onAdFailed:", "errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg());
                    callbackToListener(adUnitId, "onAdFailed", toJsArg(tpAdError));
                }

                @Override
                public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }

                @Override
                public void onAdClicked(TPAdInfo tpAdInfo) {
                    log("onAdClicked:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdClicked");
                }

                @Override
                public void onAdImpression(TPAdInfo tpAdInfo) {
                    log("onAdImpression:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdImpression", toJsArg(tpAdInfo.adSourceName));
                }

                @Override
                public void onAdClosed(TPAdInfo tpAdInfo) {
                    log("onAdClosed:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onAdClosed");
                }

                @Override
                public void onAdVideoStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdVideoEnd(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onAdReward(TPAdInfo tpAdInfo) {
                    log("onAdReward:", tpAdInfo.toString());
                    // The reward arguments come in this order: currency name quoted, then amount
                    // through the numeric overload so it stays unquoted, then source name. For
                    // example, coins, 10 and src become 'coins', 10, 'src'.
                    callbackToListener(adUnitId, "onAdReward", toJsArg(tpAdInfo.currencyName), toJsArg(tpAdInfo.amount), toJsArg(tpAdInfo.adSourceName));
                }
            });

            // Forwards the same per-layer events as the interstitial version, under the same
            // renamed event names.
            theAd.setAllAdLoadListener(new LoadAdEveryLayerListener() {
                @Override
                public void onAdStartLoad(String s) {

                }

                @Override
                public void oneLayerLoadStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void oneLayerLoadFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                    log("oneLayerLoadFailed:", "errCode -", Integer.toString(tpAdError.getErrorCode()), "errMsg -", tpAdError.getErrorMsg(), "adInfo - ", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onOneLayerLoadFailed", toJsArg(tpAdInfo.adSourceName), toJsArg(tpAdError));
                }

                @Override
                public void oneLayerLoaded(TPAdInfo tpAdInfo) {
                    log("oneLayerLoaded:", tpAdInfo.toString());
                    callbackToListener(adUnitId, "onOneLayerLoaded", toJsArg(tpAdInfo.adSourceName));
                }

                @Override
                public void onAdIsLoading(String s) {

                }

                @Override
                public void onAdAllLoaded(boolean b) {
                    log("onAdAllLoaded, any Ads load succeeded?", Boolean.toString(b));
                    callbackToListener(adUnitId, "onAdAllLoaded", toJsArg(b));
                }

                @Override
                public void onBiddingStart(TPAdInfo tpAdInfo) {

                }

                @Override
                public void onBiddingEnd(TPAdInfo tpAdInfo, TPAdError tpAdError) {

                }
            });

            adUnitIdToRewardedVideoMap.put(adUnitId, theAd);
        }

        public static void destroyAd(String adUnitId) {
            log("destroyAd, adUnitId:", adUnitId);

            TPReward theAd = ensureGetRewardedVideo(adUnitId);
            if (theAd == null) return;

            adUnitIdToRewardedVideoMap.remove(adUnitId);
        }

        public static void destroyAllAds() {
            log("destroyAllAds");
            adUnitIdToRewardedVideoMap.clear();
        }

        private static TPReward ensureGetRewardedVideo(String adUnitId) {
            log("ensureGetRewardedVideo, adUnitId:", adUnitId);

            TPReward theAd = adUnitIdToRewardedVideoMap.get(adUnitId);
            if (theAd == null) {
                log("Cannot get Reward Video whose adUnitId is", adUnitId);
                return null;
            }

            return theAd;
        }

        public static boolean isReady(String adUnitId) {
            log("isReady, adUnitId:", adUnitId);

            TPReward theAd = ensureGetRewardedVideo(adUnitId);
            if (theAd == null) return false;

            return theAd.isReady();
        }

        public static void loadAd(String adUnitId) {
            log("loadAd, adUnitId:", adUnitId);
            cocosActivity.runOnUiThread(() -> {
                TPReward theAd = ensureGetRewardedVideo(adUnitId);
                if (theAd == null) return;

                theAd.loadAd();
            });
        }

        public static void entryAdScenario(String adUnitId, String theScene) {
            log("entryAdScenario, adUnitId:", adUnitId, "sceneId:", theScene);

            TPReward theAd = ensureGetRewardedVideo(adUnitId);
            if (theAd == null) return;

            theAd.entryAdScenario(theScene);
        }

        public static void showAd(String adUnitId, String theScene) {
            log("showAd, adUnitId:", adUnitId, "sceneId:", theScene);

            cocosActivity.runOnUiThread(() -> {
                TPReward theAd = ensureGetRewardedVideo(adUnitId);
                if (theAd == null) return;

                theAd.showAd(cocosActivity, theScene);
            });
        }

        private static void callbackToListener(final String adUnitId, String method, String... params) {
            callbackToJs("tradplus.RewardedVideo.callbackToListener", adUnitId, method, params);
        }
    }

    /**
     * Banners keyed by ad unit id, each stored with the position it was last attached at. There is
     * no createAd here: loadAd creates, repositions and loads a banner, and every map change
     * happens on the UI thread.
     */
    public static class Banner {
        private static Map<String, TPBanner> adUnitIdToBannerMap = new HashMap<>();
        /**
         * Always updated together with adUnitIdToBannerMap, so an id present in one map is present
         * in the other. loadAd relies on this when it reads the old position.
         */
        private static Map<String, String> adUnitIdToPositionMap = new HashMap<>();

        public static void loadAd(String adUnitId, String position) {
            log("loadAd, adUnitId:", adUnitId);

            // 1. ensure banner for the adUnitId
            // 2. if setup is different from the one saved in adUnitIdToPositionMap, re-position it
            // 3. then call banner.loadAd

            cocosActivity.runOnUiThread(() -> {
                TPBanner theAd = adUnitIdToBannerMap.get(adUnitId);

                if (theAd != null) {
                    log("loadAd, adUnitId:", adUnitId, "already exists");

                    String theOldPosition = adUnitIdToPositionMap.get(adUnitId);
                    // Example: loadAd(b1, top) followed by loadAd(b1, bottom) detaches b1 and its
                    // top wrapper, attaches it in a new bottom wrapper and reloads it. Calling
                    // loadAd(b1, bottom) again would go straight to loading.
                    if (!theOldPosition.equals(position)) {
                        // re-position
                        log("loadAd, adUnitId:", adUnitId, "with different setup, reposition it");

                        detachBanner(theAd);
                        attachBanner(theAd, position);
                    } else {
                        log("loadAd, adUnitId:", adUnitId, "with same setup, just load it");
                    }
                } else {
                    // A new banner gets a BannerEventForwarder bound to this id, so its events
                    // reach tradplus.Banner.callbackToListener.
                    theAd = new TPBanner(cocosActivity);

                    theAd.setAdListener(new BannerEventForwarder(adUnitId));

                    attachBanner(theAd, position);
                }

                // Both maps are rewritten on every path, so the stored position always matches
                // where the banner is attached.
                adUnitIdToBannerMap.put(adUnitId, theAd);
                adUnitIdToPositionMap.put(adUnitId, position);

                // The ad unit id is supplied at load time here, whereas the other ad types take it
                // at construction.
                theAd.loadAd(adUnitId);
            });
        }

        static void callbackToListener(String adUnitId, String method, String... params) {
            callbackToJs("tradplus.Banner.callbackToListener", adUnitId, method, params);
        }

        /**
         * Wraps the banner in a new full-width FrameLayout added to the activity's content view.
         * The wrapper is pinned top-start for top and bottom-start for any other position value,
         * and the banner is centered inside it.
         */
        private static void attachBanner(TPBanner theAd, String position) {

            ViewGroup theContent = new FrameLayout(cocosActivity);
            boolean isTop = position.equals("top");
            int flag = isTop ? Gravity.TOP | Gravity.START : Gravity.BOTTOM | Gravity.START;
            FrameLayout.LayoutParams tParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, flag);
            // The wrapper is moved inward by the safe-area inset. Top banners use element 0 as the
            // top margin; all others use element 2 as the bottom margin, truncated to int.
            float[] theSafeArea = Cocos2dxHelper.getSafeArea();
            if (isTop)
                tParams.topMargin = (int)theSafeArea[0];
            else
                tParams.bottomMargin = (int)theSafeArea[2];

            cocosActivity.addContentView(theContent, tParams);

            FrameLayout.LayoutParams bParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);

            theContent.addView(theAd, bParams);
        }

        /**
         * Undoes attachBanner in two steps: it removes the banner from its wrapper, then removes
         * the wrapper from the content view, so no empty wrapper is left behind. The banner must
         * have been attached by attachBanner, which builds this two-level parent chain.
         */
        private static void detachBanner(TPBanner theAd) {
            ViewGroup parent = (ViewGroup)theAd.getParent();
            parent.removeView(theAd);

            ViewGroup sup = (ViewGroup)parent.getParent();
            sup.removeView(parent);
        }

        public static void setVisibility(String adUnitId, boolean visible) {
            log("setVisibility, adUnitId:", adUnitId, "visible:", Boolean.toString(visible));

            cocosActivity.runOnUiThread(() -> {
                TPBanner theAd = ensureGetBanner(adUnitId);
                if (theAd == null) return;

                if (visible) {
                    theAd.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the banner takes up no space. Its wrapper
                    // stays attached, and VISIBLE shows the banner again without reloading it.
                    theAd.setVisibility(View.GONE);
                }
            });
        }

        public static void destroyAd(String adUnitId) {
            log("destroyAd, adUnitId:", adUnitId);

            cocosActivity.runOnUiThread(() -> {
                TPBanner theAd = ensureGetBanner(adUnitId);
                if (theAd == null) return;

                // The banner is detached before its map entries are removed, inside the same UI
                // task.
                detachBanner(theAd);

                adUnitIdToBannerMap.remove(adUnitId);
                adUnitIdToPositionMap.remove(adUnitId);
            });
        }

        /**
         * Detaches every banner, then empties both maps together so no position outlives its
         * banner, all on the UI thread.
         */
        public static void destroyAllAds() {
            cocosActivity.runOnUiThread(() -> {
                for (Map.Entry<String, TPBanner> pair : adUnitIdToBannerMap.entrySet()) {
                    detachBanner(pair.getValue());
                }

                adUnitIdToBannerMap.clear();
                adUnitIdToPositionMap.clear();
            });
        }

        private static TPBanner ensureGetBanner(String adUnitId) {
            TPBanner theAd = adUnitIdToBannerMap.get(adUnitId);
            if (theAd == null) {
                log("Cannot get Banner whose adUnitId is", adUnitId);
                return null;
            }

            return theAd;
        }
    }

    /**
     * Thin wrappers over the SDK privacy settings, each passing cocosActivity as the context. Only
     * showUploadDataNotifyDialog switches to the UI thread.
     */
    public static class Privacy {
        public static void setGDPRDataCollection(int level) {
            TradPlusSdk.setGDPRDataCollection(cocosActivity, level);
        }

        public static int getGDPRDataCollection() {
            return TradPlusSdk.getGDPRDataCollection(cocosActivity);
        }

        public static boolean isGDPRApplicable() {
            // The answer comes straight from the SDK's EU-traffic check.
            boolean required = TradPlusSdk.isEUTraffic(cocosActivity);
            log("isGDPRApplicable:", Boolean.toString(required));

            return required;
        }

        public static boolean isFirstShowGDPR() {
            boolean isFirst = TradPlusSdk.isFirstShowGDPR(cocosActivity);
            log("isFirstShowGDPR:", Boolean.toString(isFirst));

            return isFirst;
        }

        public static void setIsFirstShowGDPR(boolean val) {
            log("setIsFirstShowGDPR:", Boolean.toString(val));
            TradPlusSdk.setIsFirstShowGDPR(cocosActivity, val);
        }

        public static void showUploadDataNotifyDialog() {
            log("showUploadDataNotifyDialog");
            cocosActivity.runOnUiThread(() -> {
                // The dialog loads the privacy page from the app's assets, and
                // GdprAuthResultListener records that the first prompt has been shown.
                TradPlusSdk.showUploadDataNotifyDialog(cocosActivity, new GdprAuthResultListener(), "file:////android_asset/privacy_policy_setting");
            });
        }

        public static void setGDPRChild(boolean val) {
            TradPlusSdk.setGDPRChild(cocosActivity, val);
        }

        public static void setCCPADoNotSell(boolean val) {
            TradPlusSdk.setCCPADoNotSell(cocosActivity, val);
        }

        public static void setCOPPAIsAgeRestrictedUser(boolean val) {
            TradPlusSdk.setCOPPAIsAgeRestrictedUser(cocosActivity, val);
        }
    }

    /**
     * Applies a JSON object of string pairs as custom data for one ad unit. A parse failure
     * applies nothing, while {} still passes an empty map.
     */
    public static void initPlacementCustomMap(String adUnitId, String customLevelInfo) {
        log("initPlacementCustomMap, adUnitId:", adUnitId, "customMapStr:", customLevelInfo);

        Map<String, String> theMap = customMapStrToMap(customLevelInfo);
        if (theMap != null) {
            SegmentUtils.initPlacementCustomMap(adUnitId, theMap);
        }
    }

    public static String getCocosUid() {
        return "YOUR_COCOS_UID";
    }

    public static String getCocosAppId() {
        return "YOUR_COCOS_APP_ID";
    }

    public static void setNeedTestDevice(boolean needTest) {
        log("setNeedTestDevice, needTestDivice:", Boolean.toString(needTest));
        TestDeviceUtil.getInstance().setTestDevice(needTest);
    }

    /**
     * The flag is set before logging, so enabling logs this call and disabling does not.
     */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
        log("setEnableLog, enable:", Boolean.toString(enable));
    }

    public static void setUserID(String userId) {
        // Sends a one-entry map under the key user_id; HashMap accepts the value as given, null
        // included.
        Map<String, String> customMap = new HashMap<>();
        customMap.put("user_id", userId);

        SegmentUtils.initCustomMap(customMap);
    }

    public static void initSdk() {
        String appId = "YOUR_TRADPLUS_APP_ID";

        log("initSdk with appId:", appId);

        // SDK initialization is posted to the UI thread, so this returns before it runs.
        cocosActivity.runOnUiThread(() -> {
            TradPlusSdk.initSdk(cocosActivity, appId);
        });
    }

    /**
     * Global counterpart of initPlacementCustomMap, with the same parsing rules.
     */
    public static void initCustomMap(String customLevelInfo) {
        log("initCustomMap, customMapStr:", customLevelInfo);

        Map<String, String> theMap = customMapStrToMap(customLevelInfo);
        if (theMap != null) {
            SegmentUtils.initCustomMap(theMap);
        }
    }

    /**
     * Parses a JSON object into a map of strings, reading each value with getString. Invalid JSON
     * or a getString error prints the stack trace and returns null, which both callers treat as a
     * signal to skip. Example: {"level":"5","vip":"yes"} gives level=5 and vip=yes.
     */
    public static Map<String, String> customMapStrToMap(String customLevelInfo){
        try {
            JSONObject jsonObject = new JSONObject(customLevelInfo);
            Iterator<String> keys= jsonObject.keys();
            Map<String , String> map = new HashMap<>();
            while(keys.hasNext()){
                String key= keys.next();
                String val= jsonObject.getString(key);
                map.put(key, val);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the arguments with single spaces and writes one debug line under TAG, so log("a", "b")
     * writes a b. Callers still build their arguments, including toString calls, even when logging
     * is off.
     */
    static void log(String... logs) {
        if (!enableLog) return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i<logs.length; i++) {
            sb.append(logs[i]);
            if (i != logs.length-1) {
                sb.append(' ');
            }
        }

        Log.d(TAG, sb.toString());
    }
}
