// Stand-in for Google Sign-In's account (part of the Google Sign-In stand-in): it reads the
// account from the picker's result extras.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final Intent data;

    GoogleSignInAccount(Intent data) {
        this.data = data;
    }

    public String getId() {
        return data.getStringExtra("id");
    }

    public String getEmail() {
        return data.getStringExtra("email");
    }

    public String getDisplayName() {
        return data.getStringExtra("displayName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = data.getStringExtra("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public String getIdToken() {
        return data.getStringExtra("idToken");
    }

    public String getServerAuthCode() {
        return data.getStringExtra("serverAuthCode");
    }
}
