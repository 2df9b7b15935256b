/* Stand-in for the Facebook SDK (com.facebook), see FacebookDialogBase and LoginManager. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
