// Stand-in for Firebase Auth's user (part of the Firebase stand-in): a user made from the Google
// account that signed in, with no phone number.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Collections;
import java.util.List;

public class FirebaseUser {
    private final GoogleSignInAccount account;

    FirebaseUser(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Google account ID here; real Firebase assigns its own UID.
     */
    public String getUid() {
        return account.getId();
    }

    public String getEmail() {
        return account.getEmail();
    }

    public String getDisplayName() {
        return account.getDisplayName();
    }

    public Uri getPhotoUrl() {
        return account.getPhotoUrl();
    }

    public String getPhoneNumber() {
        return null;
    }

    public List<? extends UserInfo> getProviderData() {
        return Collections.singletonList(new UserInfo() {
            @Override
            public String getProviderId() {
                return "google.com";
            }
        });
    }
}
