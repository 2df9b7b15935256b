/* Stand-in for the Facebook SDK (com.facebook), see FacebookDialogBase and LoginManager. */
package com.facebook;

public interface CallbackManager {
    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
