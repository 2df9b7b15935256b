/*
 * Stores and reads strings through private SharedPreferences. The key selects the preferences file
 * and the name selects the entry in it. init must be called first with a context, which every
 * method uses.
 */
package org.cocos2dx.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class RmStorageCore {
    private static RmStorageCore storageCore = null;
    private Context appContext;

    public static RmStorageCore getInstance() {
        if (storageCore == null) {
            storageCore = new RmStorageCore();
        }

        return storageCore;
    }

    public void init(Context context) {
        appContext = context;
    }

    /**
     * commit writes synchronously, and its boolean result is ignored.
     */
    public void rmStoreString(String key, String name, String value) {
        SharedPreferences sp = appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        sp.edit().putString(name, value).commit();
    }

    /**
     * Returns "" when the entry does not exist.
     */
    public String rmGetStoredString(String key, String name) {
        SharedPreferences sp = appContext.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(name, "");
    }
}
