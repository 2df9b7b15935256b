/* Stand-in for the Matomo SDK (org.matomo.sdk): the app-wide instance that trackers keep their state in. */
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Matomo {
    private static Matomo instance;
    private final Context context;

    private Matomo(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Matomo getInstance(Context context) {
        // Another application context replaces the instance here; Matomo keeps its first.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Matomo(context);
        }
        return instance;
    }

    Context getContext() {
        return context;
    }

    SharedPreferences getPreferences() {
        return context.getSharedPreferences("org.matomo.sdk", Context.MODE_PRIVATE);
    }
}
