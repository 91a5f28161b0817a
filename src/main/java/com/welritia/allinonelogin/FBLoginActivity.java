/*
 * Runs a Facebook login from intent extras: the app id is set on the SDK, a callback is
 * registered, and a read-permission login for public_profile and email starts. The result returns
 * through onActivityResult, which hands it to the callback manager so the registered callback
 * fires. Every outcome, including an exception during setup, ends in sendMessage, which reports
 * through LoginHelper.returnResult under the caller's success or error name and finishes.
 */
package com.welritia.allinonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Activity that signs in with Facebook and reports the token once through LoginHelper, then
 * finishes.
 */
public class FBLoginActivity extends Activity {

    private static final String TAG = "FBLoginActivity";
    private CallbackManager callbackManager;
    private String scriptName, fbAppId, success, error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                scriptName = intent.getStringExtra("scriptName");
                fbAppId = intent.getStringExtra("fbAppId");
                success = intent.getStringExtra("success");
                error = intent.getStringExtra("error");
            }
            // Any extra missing from the intent stays null; the app id is set before the login
            // call so the SDK uses the one the caller supplied.
            FacebookSdk.setApplicationId(fbAppId);
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    try {
                        // The success message is JSON with two keys: id for the Facebook user id
                        // and access_token for the token string.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", loginResult.getAccessToken().getUserId());
                        jsonObject.put("access_token", loginResult.getAccessToken().getToken());
                        sendMessage(true, jsonObject.toString());
                    } catch (Exception e) {
                        sendMessage(false, "Facebook login failed!");
                    }
                }

                @Override
                public void onCancel() {
                    sendMessage(false, "Facebook login cancelled!");
                }

                @Override
                public void onError(FacebookException exception) {
                    logger.e(TAG, "Facebook login failed", exception);
                    sendMessage(false, "Facebook login failed!");
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } catch (Exception e) {
            sendMessage(false, "Facebook login failed!");
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the callback registered in onCreate would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void sendMessage(boolean status, String message) {
        // a successful result holds the token, so only failures are logged in full
        logger.e(TAG, status ? "Facebook login succeeded" : message);
        // status only chooses which caller-supplied name is used; message is the JSON on success
        // and plain text on failure.
        LoginHelper.returnResult(scriptName, status ? success : error, message);
        finish();
    }
}
