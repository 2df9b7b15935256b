/*
 * Stand-in for the Facebook SDK's dialogs (com.facebook). There is no Facebook app to hand the
 * content to, so every dialog logs what it was to show and answers cancelled.
 */
package com.facebook.internal;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public void show(CONTENT content) {
        Log.d(getClass().getSimpleName(), "show " + content);
        if (callback != null) callback.onCancel();
    }
}
