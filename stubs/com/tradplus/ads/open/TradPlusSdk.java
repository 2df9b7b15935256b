/*
 * Stand-in for the TradPlus ads SDK's entry point. There is no ad server: init answers the GDPR
 * listener at once (failed for an empty app id), privacy values are kept in this app's
 * SharedPreferences and read back, and the consent dialog is a plain AlertDialog.
 */
package com.tradplus.ads.open;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TradPlusSdk {
    private static final String TAG = "TradPlusSdk";
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR",
            "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS",
            "LI", "NO", "GB", "CH");
    private static TPGDPRListener gdprListener;

    public interface TPGDPRListener {
        void success(String msg);

        void failed(String msg);
    }

    public interface TPGDPRAuthListener {
        /** 0: the user agreed, 1: the user refused. */
        void onAuthResult(int level);
    }

    public static void setGDPRListener(TPGDPRListener listener) {
        gdprListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        Log.d(TAG, "initSdk " + appId);
        if (gdprListener == null) return;
        // The listener is answered before initSdk returns, while the SDK answers once its
        // initialisation has finished.
        if (appId == null || appId.isEmpty()) {
            gdprListener.failed("app id is empty");
        } else {
            gdprListener.success("init " + appId);
        }
    }

    private static SharedPreferences privacy(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, int value) {
        Log.d(TAG, key + " " + value);
        privacy(context).edit().putInt(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        Log.d(TAG, key + " " + value);
        privacy(context).edit().putBoolean(key, value).apply();
    }

    public static void setGDPRDataCollection(Context context, int level) {
        put(context, "gdprDataCollection", level);
    }

    public static int getGDPRDataCollection(Context context) {
        return privacy(context).getInt("gdprDataCollection", 0);
    }

    public static boolean isEUTraffic(Context context) {
        // Judged here from the default locale's country, while the SDK decides this from what its
        // server reports.
        return EEA.contains(Locale.getDefault().getCountry());
    }

    public static boolean isFirstShowGDPR(Context context) {
        return privacy(context).getBoolean("firstShowGDPR", false);
    }

    public static void setIsFirstShowGDPR(Context context, boolean value) {
        put(context, "firstShowGDPR", value);
    }

    public static void setGDPRChild(Context context, boolean value) {
        put(context, "gdprChild", value);
    }

    public static void setCCPADoNotSell(Context context, boolean value) {
        put(context, "ccpaDoNotSell", value);
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean value) {
        put(context, "coppaAgeRestrictedUser", value);
    }

    public static void showUploadDataNotifyDialog(Context context, TPGDPRAuthListener listener, String url) {
        Log.d(TAG, "showUploadDataNotifyDialog " + url);
        new AlertDialog.Builder(context)
                .setMessage("Allow ads to use your data? " + url)
                .setPositiveButton("Agree", (dialog, which) -> listener.onAuthResult(0))
                .setNegativeButton("Disagree", (dialog, which) -> listener.onAuthResult(1))
                .show();
    }
}
