package org.cocos2dx.javascript.service;

import android.content.Context;

/**
 * Base of a service that the activity creates: it gets the activity in init and hears of the
 * activity's pause, resume and destroy. Each hook does nothing unless a service overrides it.
 */
public class SDKClass {
    public void init(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
