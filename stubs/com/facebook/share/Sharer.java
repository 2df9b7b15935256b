/* Stand-in for the Facebook SDK (com.facebook), see FacebookDialogBase and LoginManager. */
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
