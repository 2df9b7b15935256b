/*
 * Stand-in for androidx.multidex: Android 5 and later load every dex file natively, so, as in the
 * library itself there, install has nothing to do.
 */
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    public static void install(Context context) {
        Log.d("MultiDex", "install: nothing to do on this Android version");
    }
}
