/*
 * Creates the game activity and hands it to the shell's singletons before the ad service is built.
 * It then passes pause, resume and destroy on to that service and forwards activity results to
 * Facebook.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.RmAppCore;
import org.cocos2dx.javascript.service.ServiceTradPlusAd;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.sdk.MRmFBSDK;
import org.cocos2dx.sdk.MRmFireBase;
import org.cocos2dx.sdk.MRmIAPSDK;
import org.cocos2dx.sdk.MRmVoiceManager;
import org.cocos2dx.tools.DownloadCore;

/**
 * The launcher activity: binds itself to every part of the shell, sets the SDKs up and runs the
 * ad service alongside its own lifecycle.
 */
public class AppActivity extends Cocos2dxActivity {
    private ServiceTradPlusAd adService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RmAppCore gets the activity first, and the tools are initialised only after every SDK
        // below has received it.
        RmAppCore.getInstance().bindAppActivity(this);
        RmDevice.setCt(this);
        DownloadCore.getInstance().bindContext(this);
        MRmFireBase.getInstance().init(this);
        MRmIAPSDK.getInstance().init(this);
        MRmFBSDK.getInstance().init(this);
        MRmVoiceManager.getInstance().init(this);
        RmAppCore.getInstance().initTools();
        adService = new ServiceTradPlusAd();
        adService.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that the Facebook login and dialog callbacks registered on MRmFBSDK's
        // callback manager fire; MRmFBSDK.init above has already created that manager.
        MRmFBSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adService.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adService.onResume();
    }

    @Override
    protected void onDestroy() {
        // The ad service is torn down before the activity's own destroy runs, while pause and
        // resume reach it only after super.
        adService.onDestroy();
        super.onDestroy();
    }
}
