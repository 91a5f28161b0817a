// Stand-in for the Facebook Android SDK's callback manager (part of the Facebook login stand-in): it
// hands the login screen's result on to LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 64206;

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> requestCode == LOGIN_REQUEST_CODE
                    && LoginManager.getInstance().onActivityResult(resultCode, data);
        }
    }
}
