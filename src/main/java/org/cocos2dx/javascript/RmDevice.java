/*
 * Static device-information helpers that read through a Context stored by setCt. setCt must run
 * before any method except getRmDeviceName, getRmSysVersion and md5. They report language,
 * ANDROID_ID, model, OS release, network type and an MD5 token of ANDROID_ID, and can vibrate the
 * device.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RmDevice {
    private static Context rm_ct;
    public static void setCt(Context ct) {
        rm_ct = ct;
    }
    public static String getRmLang() {
        return rm_ct.getResources().getConfiguration().locale.getLanguage();
    }
    public static String getAndroidID() {
        return Settings.Secure.getString(rm_ct.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getRmDeviceName() {
        return Build.MODEL;
    }
    public static String getRmSysVersion() {
        return Build.VERSION.RELEASE;
    }
    /**
     * Returns "wwan" for mobile and "wifi" for Wi-Fi. With no active network, or any other type
     * such as ethernet, it returns "none".
     */
    public static String getRmNetStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) rm_ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null){
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                return "wwan";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return "wifi";
            }
        }
        return "none";
    }
    /**
     * The token is the lowercase hex MD5 of ANDROID_ID, so it changes only when ANDROID_ID does.
     */
    public static String getRmToken() {
        return md5(getAndroidID());
    }
    
  /**
   * Hashes the string's bytes in the platform default charset. Each digest byte is masked to
   * 0..255 and padded to two hex digits, so 0x0A becomes "0a" and a successful result is 32
   * characters. If MD5 is unavailable it returns "".
   */
  public static  String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

      StringBuilder hex = new StringBuilder(hash.length * 2);
      for (byte b : hash) {
          if ((b & 0xFF) < 0x10)
              hex.append("0");
          hex.append(Integer.toHexString(b & 0xFF));
      }
      return hex.toString().toLowerCase();
    }
    /**
     * t is the vibration length in milliseconds.
     */
    public static void rmShake(int t) {
      Vibrator vibrator = (Vibrator)rm_ct.getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(t);
    }
}
