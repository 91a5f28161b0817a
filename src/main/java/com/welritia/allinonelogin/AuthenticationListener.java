/*
 * Receives the authorization code from the dialog, or an empty string when the dialog closes
 * without one.
 */
package com.welritia.allinonelogin;

public interface AuthenticationListener {
    void onTokenReceived(String auth_token);
}
