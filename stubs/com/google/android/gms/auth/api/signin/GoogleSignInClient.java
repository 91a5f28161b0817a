// Stand-in for Google Sign-In's client (part of the Google Sign-In stand-in).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    /** Status of a silent sign-in with no account signed in. */
    private static final int SIGN_IN_REQUIRED = 4;

    /** The account picker, which the caller starts for result. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedIn == null) {
            return new Task<>(null, new ApiException(SIGN_IN_REQUIRED));
        }
        return new Task<>(GoogleSignIn.signedIn, null);
    }

    /**
     * Returns nothing in this stub; Google's signOut returns a Task.
     */
    public void signOut() {
        GoogleSignIn.signedIn = null;
    }
}
