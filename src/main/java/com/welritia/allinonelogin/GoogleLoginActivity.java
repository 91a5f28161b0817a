/*
 * Signs in with Google and exchanges the account's id token for a Firebase credential, then
 * reports either a JSON user profile or an error text through LoginHelper.returnResult under the
 * caller's success or error name. initiation parses googleData, sets up the default FirebaseApp if
 * it does not exist yet, and builds the Google client and FirebaseAuth. Only after that does
 * onCreate start silent or interactive sign-in. Both paths meet in firebaseAuthWithGoogle, whose
 * completion callback builds the result. Each reporting path is followed by finish().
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class GoogleLoginActivity extends Activity {

    private static final String TAG = "GoogleLoginActivity";
    /**
     * onActivityResult matches this request code to recognise the sign-in result.
     */
    private static final int RC_SIGN_IN = 1;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private String scriptName, googleData, success, error;
    /**
     * Set when the intent carries a silent extra at all; its value is never read.
     */
    private boolean silent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            scriptName = intent.getStringExtra("scriptName");
            googleData = intent.getStringExtra("googleData");
            success = intent.getStringExtra("success");
            error = intent.getStringExtra("error");
            silent = intent.hasExtra("silent");
        }
        // If initiation fails it reports the error and finishes the activity, and no sign-in runs.
        initiation();
        if (isFinishing())
            return;
        // Silent mode skips the sign-out and account picker that the interactive path uses.
        if (silent)
            signInSilently();
        else
            googleSignIn();
    }

    private void initiation() {
        try {
            JSONObject jsonObject = new JSONObject(googleData);
            String appId = jsonObject.getString("appId");
            String apiKey = jsonObject.getString("api_key");
            String firebaseUrl = jsonObject.getString("firebase_url");
            String projectId = jsonObject.getString("project_id");
            String storageBucket = jsonObject.getString("storage_bucket");
            String googleWebAppId = jsonObject.getString("googleWebAppId");
            logger.e(TAG, "Provided data = " + jsonObject);
            // getString accepts empty strings, so empty Firebase settings are caught here and
            // reported before any Firebase setup.
            if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(firebaseUrl) || TextUtils.isEmpty(projectId) || TextUtils.isEmpty(storageBucket)) {
                logger.e(TAG, "");
                LoginHelper.returnResult(scriptName, error, "Google initialization error, Have you provide Json data properly?");
                finish();
                return;
            }
            // The default app is looked up by the name [DEFAULT] because initializing it a second
            // time in the same process throws; a later launch reuses the one made earlier.
            List<FirebaseApp> list = FirebaseApp.getApps(this);
            boolean isAlreadyCreated = false;
            for(FirebaseApp firebaseApp: list) {
                if(firebaseApp.getName().equals("[DEFAULT]")) {
                    isAlreadyCreated = true;
                    break;
                }
            }
            if(!isAlreadyCreated) {
                FirebaseOptions options = new FirebaseOptions.Builder().setApplicationId(appId).setApiKey(apiKey).setDatabaseUrl(firebaseUrl).setProjectId(projectId).setStorageBucket(storageBucket).build();
                FirebaseApp.initializeApp(GoogleLoginActivity.this, options);
            }
            // requestIdToken makes the account carry the id token that firebaseAuthWithGoogle
            // turns into a Firebase credential.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(googleWebAppId).requestEmail().build();
            mGoogleSignInClient = GoogleSignIn.getClient(GoogleLoginActivity.this, gso);
            // FirebaseAuth.getInstance uses the default app, which is why that app must exist
            // before this line.
            mAuth = FirebaseAuth.getInstance();
        } catch (Exception e) {
            LoginHelper.returnResult(scriptName, error, "Google initialization error, Have you provide Json data properly?");
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount account = null;
            try {
                // An unsuccessful sign-in makes getResult throw, and the catch reports it as a
                // generic failure.
                account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (Exception e) {
                logger.e(TAG,"Google sign in failed", e);
                LoginHelper.returnResult(scriptName, error, "Google sign in failed");
                finish();
            }
        }
    }

    private void googleSignIn() {
        // Signing out of both Firebase and the Google client first means the interactive flow
        // starts with no account signed in.
        mAuth.signOut();
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signInSilently() {
        // Silent sign-in shows no UI; it succeeds only when an earlier Google sign-in can be
        // reused, and otherwise the else branch reports failure.
        Task<GoogleSignInAccount> task = mGoogleSignInClient.silentSignIn();
        // Passing the activity ties the listener to its lifecycle, so the Tasks API removes the
        // listener when the activity stops.
        task.addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        firebaseAuthWithGoogle(account);
                    } catch (Exception e) {
                        LoginHelper.returnResult(scriptName, error, e.getMessage());
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    logger.e(TAG, "Silent::Login::Failed");
                    LoginHelper.returnResult(scriptName, error, "Google silent sign in failed");
                    finish();
                }
            }
        });
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        try {
            // A null account throws here and is reported by the outer catch with the exception's
            // message.
            logger.e(TAG,"firebase Auth With Google: " + acct.getId());
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
            // This inner try covers a synchronous failure of signInWithCredential itself; the
            // results arrive asynchronously in the callback.
            try {
                mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        // After a successful task, the current user is the one
                                        // just signed in with this credential.
                                        FirebaseUser userDetail = mAuth.getCurrentUser();
                                        if (userDetail != null) {
                                            JSONObject jsonObject = new JSONObject();
                                            // The keys hold, in order, the Firebase email, the
                                            // Firebase uid, the Google id token, the photo URL,
                                            // the display name and the phone number.
                                            jsonObject.put("ue",userDetail.getEmail());
                                            jsonObject.put("gid",userDetail.getUid());
                                            jsonObject.put("oft",acct.getIdToken());
                                            // A missing photo becomes an empty string.
                                            // JSONObject.put with a null value removes the key
                                            // instead, so name or phone can be absent from the
                                            // result; for example, a user with no phone number
                                            // yields no phone key.
                                            jsonObject.put("image", userDetail.getPhotoUrl()!=null ? userDetail.getPhotoUrl().toString() : "");
                                            jsonObject.put("name",userDetail.getDisplayName());
                                            jsonObject.put("phone",userDetail.getPhoneNumber());
                                            // Provider data goes in as a JSON array of provider ids.
                                            JSONArray providers = new JSONArray();
                                            for (UserInfo userInfo : userDetail.getProviderData())
                                                providers.put(userInfo.getProviderId());
                                            jsonObject.put("all",providers);
                                            // the result holds the id token, so it is not logged
                                            logger.e(TAG, "Result Data prepared");
                                            // The success payload is the JSON built above,
                                            // serialized to a string.
                                            LoginHelper.returnResult(scriptName, success, jsonObject.toString());
                                            finish();
                                        } else {
                                            logger.e(TAG, " user detail comes null");
                                            LoginHelper.returnResult(scriptName, error, "User Detail not found");
                                            finish();
                                        }
                                    } else {
                                        // The failure message comes from the task's exception, and
                                        // the same exception is logged with its stack trace.
                                        LoginHelper.returnResult(scriptName, error, task !=null ? task.getException().getMessage() : "Google sign in failed");
                                        logger.e(TAG,"signInWithCredential:failure", task.getException());
                                        finish();
                                    }
                                } catch (Exception e) {
                                    // A JSON error or any other exception inside the callback is
                                    // still reported, with the exception's message as the text.
                                    LoginHelper.returnResult(scriptName, error, e.getMessage());
                                    e.printStackTrace();
                                    finish();
                                }
                            }
                        });
            } catch (Exception e) {
                LoginHelper.returnResult(scriptName, error, e.getMessage());
                e.printStackTrace();
                finish();
            }
        } catch (Exception e) {
            LoginHelper.returnResult(scriptName, error, e.getMessage());
            e.printStackTrace();
            finish();
        }
    }
}
