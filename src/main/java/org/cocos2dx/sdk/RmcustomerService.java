/*
 * Wraps the AIHelp support SDK: init stores a Context once and configures AIHelp, and later calls
 * update the player profile, open FAQ or URL pages, poll unread messages or open an email chooser.
 * The stored context doubles as the initialized flag, gating rmEmit and backing sendEmail. userId
 * is set by rmUpdateUserInfo and read by the callback rmAiHelpHandler registers.
 */
package org.cocos2dx.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.cocos2dx.RmAppCore;
import org.json.JSONException;
import org.json.JSONObject;

public class RmcustomerService {
    private static RmcustomerService mInstance;
    private static String TAG = "RmcustomerService";
    private Context context = null;
    // The player's id from the last rmUpdateUserInfo; null until JS sends one.
    private String userId = null;

    /**
     * Get the singleton instance of RmcustomerService.
     *
     * @return the singleton instance of RmcustomerService
     */
    public static RmcustomerService getInstance() {
        if (mInstance == null) {
            mInstance = new RmcustomerService();
        }
        return mInstance;
    }

    /**
     * Convert a JSON object into a map of its top-level keys
     *
     * @return the map of keys to values
     */
    public static HashMap<String, Object> rmJsonToHashMap(JSONObject obj) throws JSONException {
        // Copies only top-level keys; nested objects or arrays stay as JSONObject or JSONArray
        // values, and an empty object gives an empty map, which is also printed to standard
        // output.
        HashMap<String, Object> result = new HashMap<String, Object>();
        for (Iterator it = obj.keys(); it.hasNext(); ) {
            String key = it.next().toString();
            result.put(key, obj.get(key));
        }
        System.out.println(result);
        return result;
    }

    /**
     * Returns false for a null context and true without reconfiguring once a context is stored, so
     * only the first successful call initializes AIHelp and later contexts are ignored.
     */
    public boolean init(Context context) {
        if (context == null) {
            return false;
        }

        if (this.context != null) {
            return true;
        }
        this.context = context;
        AIHelpSupport.init(
                context,
                "YOUR_AIHELP_APP_KEY",
                "yourapp.aihelp.example",
                "YOUR_AIHELP_APP_ID");
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {

            }
        });
        // Each submitted form emits onRmPaperSuccMsg with empty data; context is already set at
        // this point, so rmEmit passes it on.
        AIHelpSupport.setOnSpecificFormSubmittedCallback(() -> {
            rmEmit("onRmPaperSuccMsg", "");
        });

        return true;
    }

    public void rmAiHelpHandler() {
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                // userId is read when the callback runs, so it is whatever rmUpdateUserInfo last
                // stored, or null if none was stored yet.
                UserConfig userConfig = new UserConfig.Builder()
                        .setUserId(userId)
                        .build();
                AIHelpSupport.updateUserInfo(userConfig);
                AIHelpSupport.startUnreadMessageCountPolling(new OnMessageCountArrivedCallback() {
                    @Override
                    public void onMessageCountArrived(int count) {
                        // The count becomes its decimal string, e.g. 3 unread messages emit "3".
                        rmEmit("onRmcustomerServiceMsg", String.valueOf(count));
                    }
                });
            }
        });

    }

    /**
     * Emit an event through RmAppCore
     *
     * @param method (method)
     * @param data   (data)
     */

    public void rmEmit(String method, String data) {
        // Before init, events are logged as an error and dropped instead of reaching RmAppCore.
        if (this.context != null) {
            RmAppCore.getInstance().emit(method, data);
        } else {
            Log.e(TAG, "RmcustomerService has not init");
        }
    }

    public void rmShowFAQ(int type) {
        FaqConfig.Builder faqBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder conversationBuilder = new ConversationConfig.Builder();
        // Show the 'Contact Us' button all the time in FAQ page
        faqBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        // Here intent of this entrance is consultation with bot
        conversationBuilder.setConversationIntent(ConversationIntent.BOT_SUPPORT);
        // Show human support button in Chatbot page all the time
        conversationBuilder.setAlwaysShowHumanSupportButtonInBotPage(true);
        faqBuilder.setConversationConfig(conversationBuilder.build());
        // Show all FAQ sections
        AIHelpSupport.showAllFAQSections(faqBuilder.build());
    }

    public void rmShowUrl(String url) {
        AIHelpSupport.showUrl(url);
    }

    public void rmUpdateUserInfo(String str) {
        // Malformed JSON throws before any field is read, so the empty handler leaves userId and
        // the AIHelp profile unchanged.
        try {
            // Missing keys come back as null, and JSONObject.put with a null value stores nothing,
            // so input {"userId":"u1","level":5} yields customData {"level":5}.
            Map<String, Object> map = this.rmJsonToHashMap(new JSONObject(str));
            JSONObject customDataObject = new JSONObject();
            customDataObject.put("level", map.get("level"));
            customDataObject.put("purchase", map.get("purchase"));
            customDataObject.put("created_time", map.get("created_time"));
            String customData = customDataObject.toString();
            // userId and userName must be JSON strings or absent for these casts; userId is stored
            // before the SDK call so a later rmAiHelpHandler callback sees it.
            userId = (String) map.get("userId");
            UserConfig userConfig = new UserConfig.Builder()
                    .setUserId(userId)
                    .setUserName((String) map.get("userName"))
                    .setCustomData(customData)
                    .build();
            AIHelpSupport.updateUserInfo(userConfig);
        } catch (JSONException e) {

        }
    }

    public void sendEmail(String email, String subject, String body) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type, with the address wrapped in a one-element array as EXTRA_EMAIL
        // expects, targets email apps in the chooser.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            // If no app can handle the chooser, ActivityNotFoundException is swallowed; context
            // must have been set by init first.
            context.startActivity(Intent.createChooser(emailIntent, "Support..."));
        } catch (ActivityNotFoundException ex) {
        }

    }
    public void setSdkLang(String lang) {
        AIHelpSupport.updateSDKLanguage(lang);
    }
}
