package org.cocos2dx.sdk;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * th class is used for jsoncallback
 */
class ReviewFinishError implements Runnable {

    final Review review;

    /**
     * Callback with parameter
     *
     * @param r, Review
     */
    ReviewFinishError(Review r) {
        review = r;
    }

    @Override
    public void run() {
        // Runs on the GL thread for the JS engine. Code 2 comes from the failure listener.
        Cocos2dxJavascriptJavaBridge.evalString("SystemSDK.finishScore(2)");
    }
}
