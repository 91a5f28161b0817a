// Stand-in for the Facebook Android SDK's login (part of the Facebook login stand-in): it starts
// Facebook's login screen for result; that screen answers RESULT_OK with string extras access_token
// and user_id, or RESULT_CANCELED.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The callback manager is ignored in this stub, and a single callback is kept on the
     * singleton, with the last one registered winning. The Facebook SDK instead registers the
     * callback with the given callback manager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (TextUtils.isEmpty(FacebookSdk.getApplicationId())) {
            throw new FacebookException("No Facebook app id set");
        }
        Intent loginScreen = new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(loginScreen, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public boolean onActivityResult(int resultCode, Intent data) {
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || token == null) {
            callback.onError(new FacebookException("Facebook login gave no access token"));
        } else {
            callback.onSuccess(new LoginResult(new AccessToken(token, data.getStringExtra("user_id"))));
        }
        return true;
    }
}
