/*
 * Stand-in for the Facebook SDK (com.facebook), see FacebookDialogBase and LoginManager. Its login
 * and dialogs answer at once, so it never has a result pending and onActivityResult handles none.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
