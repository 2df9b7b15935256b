package org.cocos2dx;

import android.app.Application;

import org.cocos2dx.tools.RmStorageCore;

/**
 * The application: binds itself to RmAppCore and opens the app's storage before any activity
 * starts.
 */
public class RmApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        RmAppCore.getInstance().bindApplication(this);
        RmStorageCore.getInstance().init(this);
    }
}
