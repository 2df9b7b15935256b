/*
 * Drives Facebook login, game requests and link sharing from the activity, and reports each result
 * to JS through RmAppCore.emit as JSON. init stores the activity, creates one CallbackManager and
 * registers the login callback on it; each dialog later registers its own callback on that same
 * manager. Results arrive only when the activity forwards onActivityResult here, and both fields
 * stay null until init runs.
 */
package org.cocos2dx.sdk;

import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Collections;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Wraps the Facebook SDK: login, game requests, sharing, and the game's Facebook group and page.
 * Each outcome reaches JS with a code: 0 done, 1 cancelled, 2 an error. init must run first.
 */
public class MRmFBSDK {
    private static MRmFBSDK instance = null;
    private static final String GROUP_URL = "https://www.facebook.com/groups/YOUR_FACEBOOK_GROUP";
    private static final String TEST_GROUP_URL = "https://www.facebook.com/groups/YOUR_FACEBOOK_TEST_GROUP";
    private static final String PAGE_URL = "https://www.facebook.com/YOUR_FACEBOOK_PAGE";
    private AppActivity appActivity;
    /**
     * Shared by the login callback and every dialog; onActivityResult routes each result through
     * it.
     */
    private CallbackManager callbackManager;

    public static MRmFBSDK getInstance() {
        if (instance == null) {
            instance = new MRmFBSDK();
        }
        return instance;
    }

    private static void emitCode(String event, int code) {
        // The code is an int, so plain concatenation gives valid JSON, e.g.
        // emitCode("onRmFacebookShare", 1) sends {"code":1}.
        RmAppCore.getInstance().emit(event, "{\"code\":" + code + "}");
    }

    public void init(AppActivity activity) {
        appActivity = activity;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // JSONObject.quote wraps and escapes the id and the token, so the payload stays
                // valid JSON, e.g. {"code":0,"userId":"42","token":"abc"}.
                RmAppCore.getInstance().emit("onRmFacebookLogin", "{\"code\":0,\"userId\":"
                        + JSONObject.quote(result.getAccessToken().getUserId()) + ",\"token\":"
                        + JSONObject.quote(result.getAccessToken().getToken()) + "}");
            }

            @Override
            public void onCancel() {
                emitCode("onRmFacebookLogin", 1);
            }

            @Override
            public void onError(FacebookException error) {
                emitCode("onRmFacebookLogin", 2);
            }
        });
    }

    /**
     * Generic over the result type so the request, share and message dialogs can all use it; the
     * success result itself is dropped and only code 0 is sent.
     */
    private static <RESULT> FacebookCallback<RESULT> reportTo(String event) {
        return new FacebookCallback<RESULT>() {
            @Override
            public void onSuccess(RESULT result) {
                emitCode(event, 0);
            }

            @Override
            public void onCancel() {
                emitCode(event, 1);
            }

            @Override
            public void onError(FacebookException error) {
                emitCode(event, 2);
            }
        };
    }

    /**
     * Hands an activity result on to the callbacks that login and the dialogs registered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void fbLogin() {
        // Asks only for public_profile; the outcome reaches the callback registered in init
        // through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(appActivity, Collections.singletonList("public_profile"));
    }

    public void rmLogout() {
        LoginManager.getInstance().logOut();
    }

    public void rmInvite(String message, String title) {
        GameRequestDialog dialog = new GameRequestDialog(appActivity);
        // Registered before show so that this dialog's result reaches JS as onRmFacebookInvite.
        dialog.registerCallback(callbackManager, reportTo("onRmFacebookInvite"));
        dialog.show(new GameRequestContent.Builder().setMessage(message).setTitle(title).build());
    }

    public void rmShare(String url) {
        ShareDialog dialog = new ShareDialog(appActivity);
        dialog.registerCallback(callbackManager, reportTo("onRmFacebookShare"));
        dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    public void rmMessagerShare(String url) {
        MessageDialog dialog = new MessageDialog(appActivity);
        dialog.registerCallback(callbackManager, reportTo("onRmMessengerShare"));
        dialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    private void open(String url) {
        // Opens the URL with ACTION_VIEW, so the system picks whichever installed app handles it.
        appActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void rmOpenFacebookGroup() {
        open(GROUP_URL);
    }

    public void rmOpenFacebookGroupTest() {
        open(TEST_GROUP_URL);
    }

    public void rmOpenFacebookPage() {
        open(PAGE_URL);
    }
}
