/*
 * Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): "GL thread" work is posted to the
 * main looper, and the safe area has no insets.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static final Handler glHandler = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    /** {top, left, bottom, right} in pixels. */
    public static float[] getSafeArea() {
        return new float[]{0, 0, 0, 0};
    }
}
