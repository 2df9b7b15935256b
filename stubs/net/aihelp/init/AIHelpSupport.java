/*
 * Stand-in for the AIHelp customer-service SDK (net.aihelp). There is no AIHelp server: init marks
 * the SDK initialized (an initialized-callback set afterwards still fires), unread polling reports
 * 0, and the FAQ and URL pages open in the browser with an ACTION_VIEW intent.
 */
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;
import net.aihelp.ui.listener.OnSpecificFormSubmittedCallback;

public class AIHelpSupport {
    private static final String TAG = "AIHelpSupport";
    private static Context context;
    private static String domain;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static OnSpecificFormSubmittedCallback formSubmittedCallback;

    public static void init(Context ctx, String appKey, String domainName, String appId) {
        Log.d(TAG, "init " + domainName + " " + appId);
        context = ctx.getApplicationContext();
        domain = domainName;
        initialized = true;
        if (initializedCallback != null) initializedCallback.onAIHelpInitialized();
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        if (initialized && callback != null) callback.onAIHelpInitialized();
    }

    public static void setOnSpecificFormSubmittedCallback(OnSpecificFormSubmittedCallback callback) {
        formSubmittedCallback = callback;
    }

    /** What the SDK's form page does when the user sends a form; the stand-in has no form page of its own. */
    public static void submitSpecificForm() {
        Log.d(TAG, "form submitted");
        if (formSubmittedCallback != null) formSubmittedCallback.onFormSubmitted();
    }

    public static void updateUserInfo(UserConfig config) {
        Log.d(TAG, "updateUserInfo " + config);
    }

    public static void updateSDKLanguage(String language) {
        Log.d(TAG, "updateSDKLanguage " + language);
    }

    public static void startUnreadMessageCountPolling(OnMessageCountArrivedCallback callback) {
        Log.d(TAG, "startUnreadMessageCountPolling");
        callback.onMessageCountArrived(0);
    }

    public static void showAllFAQSections(FaqConfig config) {
        Log.d(TAG, "showAllFAQSections " + config);
        showUrl("https://" + domain + "/faq");
    }

    public static void showUrl(String url) {
        Log.d(TAG, "showUrl " + url);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
