/*
 * Drives the TradPlus ad wrappers (interstitial, rewarded video, banner, privacy, segments) on a
 * freshly started AppActivity. It checks the JavaScript each call sends to the engine, the log
 * lines, and the views that banners add to the content view.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tradplus.ads.open.banner.TPBanner;

import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.ServiceTradPlusAd;
import org.cocos2dx.javascript.service.ServiceTradPlusAd.Banner;
import org.cocos2dx.javascript.service.ServiceTradPlusAd.Interstitial;
import org.cocos2dx.javascript.service.ServiceTradPlusAd.Privacy;
import org.cocos2dx.javascript.service.ServiceTradPlusAd.RewardedVideo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // Each test starts from a newly launched activity.
        activity = AppHost.start();
    }

    /**
     * Checks only that each script occurs somewhere among those sent, not their order;
     * AppHost.scripts runs the main looper first.
     */
    private static void assertSent(String... scripts) {
        List<String> sent = AppHost.scripts();
        for (String script : scripts) {
            assertTrue(script + " in " + sent, sent.contains(script));
        }
    }

    @Test
    public void initSdkAnswersTheGdprListener() {
        ServiceTradPlusAd.initSdk();
        assertSent("tradplus.privacy._gdprListener && tradplus.privacy._gdprListener.onSuccess && tradplus.privacy._gdprListener.onSuccess();");
    }

    @Test
    public void interstitialLoadsShowsAndIsForgotten() {
        String fn = "tradplus.Interstitial.callbackToListener('int1', ";
        Interstitial.createAd("int1", true);
        Interstitial.loadAd("int1");
        assertSent(fn + "'onOneLayerLoaded', 'placeholder');", fn + "'onAdLoaded');", fn + "'onAdAllLoaded', true);");
        // A loaded ad stays ready until it is shown or destroyed.
        assertTrue(Interstitial.isReady("int1"));
        Interstitial.entryAdScenario("int1", "shop");
        assertTrue(AppHost.logs("TPInterstitial").contains("entryAdScenario int1 shop"));
        Interstitial.showAd("int1", "shop");
        assertSent(fn + "'onAdImpression', 'placeholder');", fn + "'onAdClosed');");
        // Showing uses up the loaded ad, so it is no longer ready.
        assertFalse(Interstitial.isReady("int1"));
        Interstitial.loadAd("int1");
        // Destroying right after a load still leaves the unit not ready.
        Interstitial.destroyAd("int1");
        assertFalse(Interstitial.isReady("int1"));
        Interstitial.createAd("int2", false);
        Interstitial.loadAd("int2");
        // destroyAllAds also drops units that were created and loaded, so int2 is not ready
        // afterwards.
        Interstitial.destroyAllAds();
        assertFalse(Interstitial.isReady("int2"));
    }

    @Test
    public void rewardedVideoGrantsTheReward() {
        String fn = "tradplus.RewardedVideo.callbackToListener('rv1', ";
        RewardedVideo.createAd("rv1", true);
        RewardedVideo.loadAd("rv1");
        assertSent(fn + "'onAdLoaded');", fn + "'onAdAllLoaded', true);");
        assertTrue(RewardedVideo.isReady("rv1"));
        RewardedVideo.entryAdScenario("rv1", "bonus");
        RewardedVideo.showAd("rv1", "bonus");
        assertSent(fn + "'onAdImpression', 'placeholder');", fn + "'onAdReward', 'coins', 10, 'placeholder');", fn + "'onAdClosed');");
        RewardedVideo.destroyAllAds();
        assertFalse(RewardedVideo.isReady("rv1"));
    }

    @Test
    public void fullScreenAdErrors() {
        Interstitial.createAd("", true);
        Interstitial.loadAd("");
        RewardedVideo.createAd("", true);
        RewardedVideo.loadAd("");
        // An empty unit id is reported differently by the two types. The interstitial sends
        // onAdFailed with code 3; the rewarded video sends onAdAllLoaded false.
        assertSent("tradplus.Interstitial.callbackToListener('', 'onAdFailed', { errCode: '3',  errMsg: 'ad unit id is empty'});",
                "tradplus.RewardedVideo.callbackToListener('', 'onAdAllLoaded', false);");
        // Ids never passed to createAd send nothing at all, so the script count must not change.
        int before = AppHost.scripts().size();
        Interstitial.loadAd("unknown");
        Interstitial.showAd("unknown", "s");
        RewardedVideo.loadAd("unknown");
        assertFalse(Interstitial.isReady("unknown"));
        assertEquals(before, AppHost.scripts().size());
        Interstitial.destroyAllAds();
        RewardedVideo.destroyAllAds();
    }

    @Test
    public void bannerIsPinnedMovedHiddenAndRemoved() throws InterruptedException {
        Banner.loadAd("b1", "top");
        assertSent("tradplus.Banner.callbackToListener('b1', 'onAdLoaded', 'placeholder');",
                "tradplus.Banner.callbackToListener('b1', 'onAdImpression', 'placeholder');");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner view sits inside a wrapper, child 1 of the content view; the wrapper's layout
        // params carry the position as gravity.
        TPBanner banner = (TPBanner) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        assertEquals(Gravity.TOP | Gravity.START, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        // Loading the same id with another position moves the existing wrapper instead of adding
        // one, so the content view keeps two children.
        Banner.loadAd("b1", "bottom");
        View wrapper = (View) banner.getParent();
        assertEquals(2, content.getChildCount());
        assertEquals(Gravity.BOTTOM | Gravity.START, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
        Banner.setVisibility("b1", false);
        assertEquals(View.GONE, banner.getVisibility());
        Banner.destroyAd("b1");
        // Destroying detaches the banner from its wrapper and the wrapper from the content view.
        assertNull(banner.getParent());
        assertNull(wrapper.getParent());
        Banner.loadAd("b2", "top");
        Banner.loadAd("b3", "bottom");
        // Each banner id gets its own wrapper: the original child plus two.
        assertEquals(3, content.getChildCount());
        // Called from another thread, destroyAllAds only posts the removal to the main looper. The
        // views stay until AppHost.idle runs it.
        Thread engine = new Thread(Banner::destroyAllAds);
        engine.start();
        engine.join();
        assertEquals(3, content.getChildCount());
        AppHost.idle();
        assertEquals(1, content.getChildCount());
        Banner.loadAd("", "top");
        assertSent("tradplus.Banner.callbackToListener('', 'onAdLoadFailed', { errCode: '3',  errMsg: 'ad unit id is empty'});");
        Banner.destroyAllAds();
    }

    @Test
    public void privacyReachesTheSdkAndTheDialogSetsFirstShow() {
        Privacy.setGDPRDataCollection(1);
        assertEquals(1, Privacy.getGDPRDataCollection());
        // The default locale decides applicability: Germany gives true, US gives false.
        Locale.setDefault(Locale.GERMANY);
        assertTrue(Privacy.isGDPRApplicable());
        Locale.setDefault(Locale.US);
        assertFalse(Privacy.isGDPRApplicable());
        Privacy.setGDPRChild(true);
        Privacy.setCCPADoNotSell(true);
        Privacy.setCOPPAIsAgeRestrictedUser(false);
        assertTrue(AppHost.logs("TradPlusSdk").containsAll(List.of("gdprChild true", "ccpaDoNotSell true", "coppaAgeRestrictedUser false")));
        Privacy.setIsFirstShowGDPR(false);
        assertFalse(Privacy.isFirstShowGDPR());
        Privacy.showUploadDataNotifyDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The negative button's action runs on the main looper; after idle it sets the first-show
        // flag back to true.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertTrue(Privacy.isFirstShowGDPR());
    }

    @Test
    public void segmentsTestDeviceAndLogSwitch() {
        ServiceTradPlusAd.initCustomMap("{\"level\":3}");
        ServiceTradPlusAd.initPlacementCustomMap("int1", "{\"vip\":true}");
        // setUserID goes through initCustomMap with the key user_id.
        ServiceTradPlusAd.setUserID("u1");
        // Malformed JSON and an empty string log nothing, so the list below holds exactly three
        // lines.
        ServiceTradPlusAd.initCustomMap("{level");
        ServiceTradPlusAd.initPlacementCustomMap("int1", "");
        assertEquals(List.of("initCustomMap {level=3}", "initPlacementCustomMap int1 {vip=true}", "initCustomMap {user_id=u1}"),
                AppHost.logs("SegmentUtils"));
        ServiceTradPlusAd.setNeedTestDevice(true);
        assertEquals(List.of("setTestDevice true"), AppHost.logs("TestDeviceUtil"));
        ServiceTradPlusAd.setEnableLog(true);
        ServiceTradPlusAd.setEnableLog(false);
        // After logging is turned off, this call adds no line, so only the enable line remains
        // under the tag.
        Interstitial.isReady("x");
        assertEquals(List.of("setEnableLog, enable: true"), AppHost.logs("ServiceTradPlusAd"));
    }
}
