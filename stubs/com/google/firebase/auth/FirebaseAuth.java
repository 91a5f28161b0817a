// Stand-in for Firebase Auth (part of the Firebase stand-in): a Google credential signs in when its
// id token is that of the Google account signed in now.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        for (FirebaseApp app : FirebaseApp.getApps(null)) {
            if (app.getName().equals(FirebaseApp.DEFAULT_APP_NAME)) {
                if (instance == null) {
                    instance = new FirebaseAuth();
                }
                return instance;
            }
        }
        throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
    }

    /**
     * In this stub the credential is checked only against the Google account signed in now, with
     * no call to Firebase's servers, unlike Firebase Auth, which verifies it remotely. The
     * returned task is already complete.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (account == null || credential.idToken == null || !credential.idToken.equals(account.getIdToken())) {
            return new Task<>(null, new Exception("The supplied auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(account);
        currentUser = user;
        return new Task<>(() -> user, null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }
}
