package org.cocos2dx.sdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * th class is used for jsoncallback
 */
class ReviewFinishFail implements Runnable {

    final Review review;

    /**
     * Callback with parameter
     *
     * @param r, Review
     */
    ReviewFinishFail(Review r) {
        review = r;
    }

    @Override
    public void run() {
        // Runs on the GL thread for the JS engine. Code 1 is the unsuccessful-request path.
        Cocos2dxJavascriptJavaBridge.evalString("SystemSDK.finishScore(1)");
    }
}
