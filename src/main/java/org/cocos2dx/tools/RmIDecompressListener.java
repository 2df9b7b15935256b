/*
 * Callback pair invoked by RmDecompressTask once extraction finishes or fails.
 */
package org.cocos2dx.tools;

public interface RmIDecompressListener {
    void onRmDecompressSuccess();
    void onRmDecompressFail();
}
