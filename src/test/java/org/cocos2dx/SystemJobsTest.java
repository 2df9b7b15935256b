/*
 * Robolectric tests for RmDevice's device facts and RmBridgeUtil's system calls: launch link and
 * page, sharing, clipboard, installed-app checks, rating and customer service. Results are read
 * from scripts and logs gathered by AppHost and from Robolectric shadows. nextStarted takes
 * started intents off the application's shadow, and nextChosen also checks for a chooser and
 * unwraps the intent it offers. install registers a package so package-manager lookups find it,
 * and StoreSocialVoiceJobsTest reuses nextStarted.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import net.aihelp.init.AIHelpSupport;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.RmDevice;
import org.cocos2dx.sdk.RmBridgeUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class SystemJobsTest {
    /**
     * Removes the intent it returns from Robolectric's record, so repeated calls see successive
     * started activities.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent that the next started chooser offers. */
    static Intent nextChosen() {
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set; the later isAppInstall check shows this is enough for the
        // shadow package manager to report it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void deviceFacts() {
        AppActivity activity = AppHost.start();
        // Written before the reads, so getAndroidID returns this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("en", RmDevice.getRmLang());
        assertEquals("abc123", RmDevice.getAndroidID());
        assertEquals("e99a18c428cb38d5f260853678922e03", RmDevice.getRmToken());
        assertEquals(Build.MODEL, RmDevice.getRmDeviceName());
        assertEquals(Build.VERSION.RELEASE, RmDevice.getRmSysVersion());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A Wi-Fi connection reports as wifi, a mobile one as wwan, and no active network as none.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", RmDevice.getRmNetStatus());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // rmNetWorkState does not return the state but emits it to the game as onRmNetWorkState.
        RmBridgeUtil.rmNetWorkState();
        assertTrue(AppHost.scripts().contains("cc.game.emit('onRmNetWorkState','wwan')"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("none", RmDevice.getRmNetStatus());
        RmDevice.rmShake(80);
        assertEquals(80, ((ShadowVibrator) shadowOf(activity.getSystemService(android.os.Vibrator.class))).getMilliseconds());
    }

    @Test
    public void systemJobs() {
        // The launch intent carries the app link as its data URI and the launch page as the
        // launchPage extra.
        AppHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/open?room=9")).putExtra("launchPage", "shop"));
        assertEquals(TimeZone.getDefault().getID(), RmBridgeUtil.rmGetTimeZone());
        assertEquals("US", RmBridgeUtil.rmGetCountry());
        RmBridgeUtil.rmGetAppleLink();
        RmBridgeUtil.rmGetLaunchPage();
        RmBridgeUtil.rmClearAppleLink();
        RmBridgeUtil.rmClearLaunchPage();
        RmBridgeUtil.rmGetAppleLink();
        RmBridgeUtil.rmGetLaunchPage();
        // Each getter emits its value; after the clears, the same getters emit empty strings
        // rather than nothing.
        assertEquals(List.of("cc.game.emit('onRmAppLink','https://game.example/open?room=9')", "cc.game.emit('onRmLaunchPage','shop')",
                "cc.game.emit('onRmAppLink','')", "cc.game.emit('onRmLaunchPage','')"),
                AppHost.scripts().stream().filter(s -> s.contains("'onRmAppLink'") || s.contains("'onRmLaunchPage'")).collect(Collectors.toList()));
        RmBridgeUtil.rmSystemMsgShare("join me");
        // The shared text travels as EXTRA_TEXT of the intent inside the chooser.
        assertEquals("join me", nextChosen().getStringExtra(Intent.EXTRA_TEXT));
        RmBridgeUtil.JavaCopy("code-42");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The answer is the string true or false, not a boolean; installing com.facebook.katana
        // turns it true.
        assertEquals("false", RmBridgeUtil.isAppInstall());
        install("com.facebook.katana");
        assertEquals("true", RmBridgeUtil.isAppInstall());
    }

    @Test
    public void userScoreFollowsThePlayStore() {
        AppHost.start();
        RmBridgeUtil.rmUserScore();
        install("com.android.vending");
        RmBridgeUtil.rmUserScore();
        // Two calls yield three finishScore scripts, in the order 1, 2, 0; installing
        // com.android.vending between the calls is what changes the outcome.
        assertEquals(List.of("SystemSDK.finishScore(1)", "SystemSDK.finishScore(2)", "SystemSDK.finishScore(0)"),
                AppHost.scripts().stream().filter(s -> s.startsWith("SystemSDK")).collect(Collectors.toList()));
    }

    @Test
    public void customerService() {
        AppHost.start();
        RmBridgeUtil.rmShowAllFAQSections();
        assertEquals(Uri.parse("https://yourapp.aihelp.example/faq"), nextStarted().getData());
        RmBridgeUtil.rmShowUrl("https://help.example/a");
        assertEquals(Uri.parse("https://help.example/a"), nextStarted().getData());
        // userId and userName become their own fields; of the other keys, level goes into
        // customData and other is dropped.
        RmBridgeUtil.rmAIHelpUpdateUserInfo("{\"userId\":\"42\",\"userName\":\"Ann\",\"level\":7,\"other\":1}");
        // Malformed JSON is ignored: the count below finds one updateUserInfo, from the valid
        // call.
        RmBridgeUtil.rmAIHelpUpdateUserInfo("{oops");
        RmBridgeUtil.rmSetSdkLang("de");
        assertTrue(AppHost.logs("AIHelpSupport").containsAll(List.of(
                "updateUserInfo UserConfig{userId=42, userName=Ann, customData={\"level\":7}}", "updateSDKLanguage de")));
        assertEquals(1, AppHost.logs("AIHelpSupport").stream().filter(l -> l.startsWith("updateUserInfo")).count());
        RmBridgeUtil.rmAIHelpRedOpen();
        // Opening reuses the stored userId 42 but sends no name and no custom data.
        assertTrue(AppHost.logs("AIHelpSupport").contains("updateUserInfo UserConfig{userId=42, userName=null, customData=null}"));
        // Submitting a form through AIHelpSupport makes the app emit both customer-service
        // messages checked below.
        AIHelpSupport.submitSpecificForm();
        assertTrue(AppHost.scripts().containsAll(List.of("cc.game.emit('onRmcustomerServiceMsg','0')", "cc.game.emit('onRmPaperSuccMsg','')")));
        RmBridgeUtil.sendEmail("help@game.example", "Bug", "It broke");
        Intent email = nextChosen();
        // The email goes through a chooser as message/rfc822, with the address in an array extra.
        assertEquals("message/rfc822", email.getType());
        assertEquals("help@game.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Bug", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("It broke", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
