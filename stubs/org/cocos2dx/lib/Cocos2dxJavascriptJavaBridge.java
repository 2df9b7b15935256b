/*
 * Stand-in for the Cocos2d-x JS bridge (org.cocos2dx.lib). There is no JS engine: every script the
 * app sends to the game is logged under the tag "evalString", where the host and tests read it.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static int evalString(String js) {
        Log.d("evalString", js);
        return 0;
    }
}
