// Stand-in for Firebase Auth's provider entry (part of the Firebase stand-in).
package com.google.firebase.auth;

public interface UserInfo {
    /**
     * Firebase's declares more getters.
     */
    String getProviderId();
}
