/*
 * Exposes static entry points to the JS layer, each forwarding its arguments unchanged, apart from
 * a few fixed extra numbers, to a singleton wrapper for system functions, Firebase, Google
 * billing, Facebook, customer support, analytics, voice chat or resource downloads. The class
 * holds no state: each non-empty method goes through getInstance on its target, so a wrapper's own
 * setup must already have happened for calls that depend on it. Methods returning String or
 * boolean hand the wrapper's result straight back to JS, while void methods return nothing, so
 * results from those paths reach JS by other means.
 */
package org.cocos2dx.sdk;

import java.io.IOException;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.tools.DownloadCore;
import org.cocos2dx.tools.RmStorageCore;

// Bridge between the JS side and the native SDK wrappers,
// All methods defined here will be visable on JS
public class RmBridgeUtil {

    /*
     * System Methods
     */
    public static void splashStart(String s) {
    }

    /**
     * Stores the string "true" through RmStorageCore under the "ingame" and "restart" arguments;
     * nothing in this class reads it back.
     */
    public static void rmSetRestartFlag() {
        RmStorageCore.getInstance().rmStoreString("ingame", "restart", "true");
    }

    public static void rmUserScore() {
        MRmSystem.getInstance().rmUserScore();
    }

    /**
     * Returns nothing to JS, so whatever rmIsNetworkConnected yields is not passed back from here.
     */
    public static void rmNetWorkState() {
        MRmSystem.getInstance().rmIsNetworkConnected();
    }

    public static String rmGetCountry() {
        return MRmSystem.getInstance().rmGetCountry();
    }

    public static void rmGetAppleLink() {
        MRmSystem.getInstance().rmGetAppLinks();
    }

    public static void rmClearAppleLink() {
        MRmSystem.getInstance().clearAppleLink();
    }

    public static void rmGetLaunchPage() {
        MRmSystem.getInstance().rmGetLaunchPage();
    }

    public static void rmClearLaunchPage() {
        MRmSystem.getInstance().clearLaunchPage();
    }

    public static void rmSystemMsgShare(String str) {
        MRmSystem.getInstance().rmToSystemMsg(str);
    }

    public static void JavaCopy(String str) {
        MRmSystem.getInstance().JavaCopy(str);
    }


    public static String rmGetTimeZone() {
        return MRmSystem.getInstance().rmGetTimeZone();
    }

    public static String isAppInstall() {
        return MRmSystem.getInstance().isAppInstall();
    }

    /*
     * Firebase Methods
     */
    public static void rmCreateDynamicLink(String str) {
        MRmFireBase.getInstance().rmCreateDynamicLink(str);
    }

    public static void rmCreateLocalShare(String str) {
        // Routes to rmCreateDynamicLink2 rather than rmCreateDynamicLink, so the two JS names
        // reach different Firebase wrapper methods.
        MRmFireBase.getInstance().rmCreateDynamicLink2(str);
    }

    public static String rmGetClickUrl() {
        return MRmFireBase.getInstance().rmGetClickUrl();
    }

    public static void rmFirebaseEvent(String str) {
        MRmFireBase.getInstance().rmFirebaseEvent(str);
    }

    public static void rmFirebasePurchase(String str) {
        MRmFireBase.getInstance().rmFirebasePurchase(str);
    }

    /**
     * Void, so the token obtained by rmGetToken is not returned from this call.
     */
    public static void rmGetFirebaseToken() {
        MRmFireBase.getInstance().rmGetToken();
    }

    /*
     * Google IAP Methods
     */
    public static void rmGooglePay(String str) {
        // The second argument is 1 here and in rmGetAllShopItems and rmSupplement; the
        // subscription variants rmGoogleSubsPay, rmGetSubsShopItems and rmSubsSupplement pass 2 to
        // the same wrapper methods, so that number is the only difference between the two sets.
        MRmIAPSDK.getInstance().rmPay(str, 1);
    }

    public static void rmGetAllShopItems(String str) {
        MRmIAPSDK.getInstance().rmGetAllShopItems(str, 1);
    }

    public static void rmSupplement() {
        MRmIAPSDK.getInstance().rmSupplement(1);
    }

    public static void rmGoogleSubsPay(String str) {
        MRmIAPSDK.getInstance().rmPay(str, 2);
    }

    public static void rmGetSubsShopItems(String str) {
        MRmIAPSDK.getInstance().rmGetAllShopItems(str, 2);
    }

    /*
     * FaceBook Methods
     */
    public static void rmFacebookLogin() {
        MRmFBSDK.getInstance().fbLogin();
    }

    public static void rmFacebookLogout() {
        MRmFBSDK.getInstance().rmLogout();
    }

    /**
     * Both strings go through in this order, message first and then title.
     */
    public static void rmFacebookInvite(String message, String title) {
        MRmFBSDK.getInstance().rmInvite(message, title);
    }

    public static void rmFacebookShare(String str) {
        MRmFBSDK.getInstance().rmShare(str);
    }

    public static void rmMessageShare(String str) {
        MRmFBSDK.getInstance().rmMessagerShare(str);
    }

    public static void rmOpenFacebookGroup() {
        MRmFBSDK.getInstance().rmOpenFacebookGroup();
    }
    public static void rmOpenFacebookGroupTest() {
        MRmFBSDK.getInstance().rmOpenFacebookGroupTest();
    }

    public static void rmOpenFacebookPage() {
        MRmFBSDK.getInstance().rmOpenFacebookPage();
    }

    /**
     * Subscription counterpart of rmSupplement, passing 2 instead of 1; it sits among the Facebook
     * methods but calls the billing wrapper.
     */
    public static void rmSubsSupplement() {
        MRmIAPSDK.getInstance().rmSupplement(2);
    }

    /**
     * Registers, through rmAiHelpHandler, a callback that pushes the stored user id and starts
     * unread-message polling once AIHelp reports it is initialized.
     */
    public static void rmAIHelpRedOpen() {
        RmcustomerService.getInstance().rmAiHelpHandler();
    }

    public static void rmSetUser(String str) {
        MRmThinkingData.getInstance().setUser(str);
    }

    public static void rmTrackEvent(String str) {
        // Events recorded here go to MRmAppFlyer, not to MRmThinkingData like rmCountlyEvent.
        MRmAppFlyer.getInstance().recordEvent(str);
    }

    public static void rmSetAppFlyerUserId(String str) {
        MRmAppFlyer.getInstance().rmSetUserId(str);
    }

    public static String rmGetInviteCache() {
        return MRmAppFlyer.getInstance().getInviteCache();
    }

    //RMAIHelp
    public static void rmShowUrl(String str) {
        RmcustomerService.getInstance().rmShowUrl(str);
    }

    public static void rmShowAllFAQSections() {
        // Opens the full FAQ list with the fixed configuration built in rmShowFAQ: contact button
        // always shown and the bot conversation intent.
        RmcustomerService.getInstance().rmShowFAQ(1);
    }

    public static void rmAIHelpUpdateUserInfo(String str) {
        RmcustomerService.getInstance().rmUpdateUserInfo(str);
    }


    public static void requestVoicePermission() {
        MRmVoiceManager.getInstance().requestVoicePermission();
    }

    public static boolean checkVoicePermission() {
        return MRmVoiceManager.getInstance().checkVoicePermission();
    }

    /**
     * Returns the wrapper's boolean result to JS; userID is an int here, while the per-user audio
     * methods below take the id as a String.
     */
    public static boolean joinChannel(String channel, String token, int userID) {
        return MRmVoiceManager.getInstance().joinChannel(channel, token, userID);
    }

    public static void leaveChannel() {
        MRmVoiceManager.getInstance().leaveChannel();
    }

    public static void enableAudio() {
        MRmVoiceManager.getInstance().enableAudio();
    }

    public static void disableAudio() {
        MRmVoiceManager.getInstance().disableAudio();
    }

    public static boolean enabledAudioByUserID(String userID) {
        return MRmVoiceManager.getInstance().enabledAudioByUserID(userID);
    }

    public static boolean disableAudioByUserID(String userID) {
        return MRmVoiceManager.getInstance().disableAudioByUserID(userID);
    }

    //matomo
    public static void matomoEvent(String str) {
        MRmmatomo.getInstance().event(str);
    }

    //thinking
    public static void setUserByString(String str) {
        MRmThinkingData.getInstance().setUserByString(str);
    }

    public static void setUserOnceByString(String str) {
        MRmThinkingData.getInstance().setUserOnceByString(str);
    }

    public static void setSuperPropertiesByString(String str) {
        MRmThinkingData.getInstance().setSuperPropertiesByString(str);
    }

    /**
     * getDistinctID and getDistinctId are separate entry points calling getDistinctID and
     * getDistinctId on MRmThinkingData respectively, so JS must use the exact casing it needs.
     */
    public static String getDistinctID() {
        return MRmThinkingData.getInstance().getDistinctID();
    }

    /**
     * Despite the Countly prefix, this method and the three after it forward to MRmThinkingData.
     */
    public static void rmCountlyEvent(String str) {
        MRmThinkingData.getInstance().recordEvent(str);
    }

    public static void rmCountlyUserinfo(String str) {
        MRmThinkingData.getInstance().userInfo(str);
    }

    /**
     * The amount is passed as a String, unchanged, along with the product id and currency symbol.
     */
    public static void rmCountlyPurchase(String productID, String currencySymbol, String amount) {
        MRmThinkingData.getInstance().recordPurchase(productID, currencySymbol, amount);
    }

    public static void rmCountlyLogin(String pushId, String str) {
        MRmThinkingData.getInstance().recordLogin(pushId, str);
    }

    public static void rmRecordCustomEvent(String event, String info) {
        MRmThinkingData.getInstance().recordCustomEvent(event, info);
    }
    /**
     * Sets the AIHelp SDK language through RmcustomerService, independent of
     * rmAIHelpUpdateUserInfo.
     */
    public static void rmSetSdkLang(String lang) {
        RmcustomerService.getInstance().setSdkLang(lang);
    }
    public static String getOpenFromPushTitleKey(){
        return MRmThinkingData.getInstance().getTitleKey();
    }

    public static String getPresetProperties(){
        return MRmThinkingData.getInstance().getPresetProperties();
    }
    public static String getDistinctId(){
        return MRmThinkingData.getInstance().getDistinctId();
    }

    public static void rmOnInStart() {
        RmAppCore.getInstance().onInStart();
    }

    /*
     * Resource Methods
     */
    public static void loadAsset(String str) {
        // IOException from loadAsset is caught and only printed, so JS gets no signal that loading
        // failed.
        try {
            RmAppCore.getInstance().loadAsset(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDirExistInWriteablePath(String str) {
        return RmAppCore.getInstance().isDirExistInWriteablePath(str);
    }

    public static void listAllDirInWriteablePath(String str) {
        RmAppCore.getInstance().listAllDirInWriteablePath(str);
    }

    /**
     * Hands url and md5 unchanged to DownloadCore.downloadZip; the bridge returns nothing, so
     * progress and completion are not reported through this call.
     */
    public static void rmDownloadZip(String url, String md5) {
        DownloadCore.getInstance().downloadZip(url, md5);
    }

    public static boolean createVersionFile(String path) {
        return DownloadCore.getInstance().createVersionFile(path);
    }

    public static void rmDownloadCancel(String str) {
        DownloadCore.getInstance().cancelDownloadAndClearCache(str);
    }

    /**
     * RmcustomerService.sendEmail uses the Context stored by its init, so init must have run with
     * a non-null Context before JS calls this.
     */
    public static void sendEmail(String email, String subject,String body) {
        RmcustomerService.getInstance().sendEmail(email, subject,body);
    }

}
