/*
 * Signs in with Google, asking for a server auth code for the web app id taken from the googleData
 * JSON extra, plus id, profile and email. onCreate reads the extras, validates the JSON, builds
 * the client and launches the sign-in intent under RC_SIGN_IN. onActivityResult unwraps the
 * returned task in handleSignInResult, and collectGoogleData turns the account into JSON.
 * sendMessage reports through LoginHelper.returnResult and finishes the activity.
 */
package com.welritia.allinonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class GLogin extends Activity {

    private static final String TAG = "GLogin";
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private String scriptName, googleData, success, error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress layout is shown while the Google sign-in screen is launched and completed.
        setContentView(R.layout.progress);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                scriptName = intent.getStringExtra("scriptName");
                googleData = intent.getStringExtra("googleData");
                success = intent.getStringExtra("success");
                error = intent.getStringExtra("error");
            }
            // A null or malformed googleData, or a missing googleWebAppId key, throws here and is
            // reported by the catch below as a failed sign-in.
            JSONObject jsonObject = new JSONObject(googleData);
            String googleWebAppId = jsonObject.getString("googleWebAppId");
            logger.e(TAG, "Provided data = " + jsonObject);
            // The key can be present but empty, which getString accepts, so an empty value is
            // rejected separately here.
            if(TextUtils.isEmpty(googleWebAppId)) {
                sendMessage(false, "Have you provide google webApp id properly?");
                return;
            }
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                    GoogleSignInOptions.DEFAULT_SIGN_IN).requestServerAuthCode(googleWebAppId) .requestId().requestProfile().requestEmail().build();
            // The client is built from these options, so the server auth code request applies to
            // the sign-in started next.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
            signIn();
        } catch (Exception e) {
            sendMessage(false, "Google sign in failed!");
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, whose status code is logged
            // before the error is reported.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            collectGoogleData(account);
        } catch (ApiException e) {
            logger.e(TAG, "signInResult:failed code=" + e.getStatusCode());
            sendMessage(false, "Google sign in failed!");
        }
    }

    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void collectGoogleData(GoogleSignInAccount object) {
        try {
            if (object!=null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", object.getDisplayName());
                jsonObject.put("email", object.getEmail());
                jsonObject.put("id", object.getId());
                // The access_token key carries the server auth code requested in onCreate, not the
                // id token, which goes under id_token.
                jsonObject.put("access_token", object.getServerAuthCode());
                jsonObject.put("pro_pic", object.getPhotoUrl());
                jsonObject.put("id_token", object.getIdToken());
                sendMessage(true, jsonObject.toString());
            } else {
                sendMessage(false, "Google sign in failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendMessage(boolean status, String message) {
        // a successful result holds tokens, so only failures are logged in full
        logger.e(TAG, status ? "Google sign in succeeded" : message);
        LoginHelper.returnResult(scriptName, status ? success : error, message);
        finish();
    }
}
