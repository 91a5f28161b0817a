// Stand-in for Google Sign-In, a sign-in service that can't be had here. The account picker's
// result Intent carries the chosen account as string extras (id, email, displayName, photoUrl,
// idToken, serverAuthCode); the account it yields stays signed in for the process until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Status that the picker gives when the player backs out of it. */
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount signedIn;

    /**
     * Options are ignored here, unlike Google's client, which requests what they name.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        signedIn = new GoogleSignInAccount(data);
        return new Task<>(signedIn, null);
    }
}
