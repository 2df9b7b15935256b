package org.cocos2dx.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.TimeZone;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.RmDevice;

/**
 * System jobs for JS: time zone, country, network state, the link and page the app was launched
 * with, sharing, the clipboard and the review flow. init must run first.
 */
public class MRmSystem {
    private static MRmSystem instance = null;
    private AppActivity appActivity = null;
    private String appLink = "";
    private String launchPage = "";

    public static MRmSystem getInstance() {
        if (instance == null) {
            instance = new MRmSystem();
        }
        return instance;
    }

    /**
     * Keeps the activity and reads its launch intent: the data URI is the app link, the string
     * extra launchPage the page to open.
     */
    public void init(AppActivity activity) {
        appActivity = activity;
        Intent intent = activity.getIntent();
        Uri data = intent.getData();
        appLink = data == null ? "" : data.toString();
        String page = intent.getStringExtra("launchPage");
        launchPage = page == null ? "" : page;
    }

    public String rmGetTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public void rmUserScore() {
        Review.getInstance().reviewGame();
    }

    public void rmIsNetworkConnected() {
        RmAppCore.getInstance().emit("onRmNetWorkState", RmDevice.getRmNetStatus());
    }

    /**
     * The country code of the current locale, such as "US"; "" when the locale has none.
     */
    public String rmGetCountry() {
        return appActivity.getResources().getConfiguration().locale.getCountry();
    }

    public void rmGetAppLinks() {
        RmAppCore.getInstance().emit("onRmAppLink", appLink);
    }

    public void clearAppleLink() {
        appLink = "";
    }

    public void rmGetLaunchPage() {
        RmAppCore.getInstance().emit("onRmLaunchPage", launchPage);
    }

    public void clearLaunchPage() {
        launchPage = "";
    }

    public void rmToSystemMsg(String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        appActivity.startActivity(Intent.createChooser(send, null));
    }

    public void JavaCopy(String text) {
        ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * "true" when the Facebook app is installed, else "false".
     */
    public String isAppInstall() {
        try {
            appActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }
}
