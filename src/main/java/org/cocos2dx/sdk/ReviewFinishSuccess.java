package org.cocos2dx.sdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * th class is used for jsoncallback
 */
class ReviewFinishSuccess implements Runnable {

    final Review review;

    /**
     * Callback with parameter
     *
     * @param r, Review
     */
    ReviewFinishSuccess(Review r) {
        review = r;
    }

    @Override
    public void run() {
        // Runs on the GL thread, where the JS engine may be called. Code 0 is the completed review
        // flow.
        Cocos2dxJavascriptJavaBridge.evalString("SystemSDK.finishScore(0)");
    }
}
