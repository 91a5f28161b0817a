/*
 * Runs an Instagram sign-in as a short-lived activity. It reads the caller's script name, callback
 * method names and JSON config from the launching intent, then shows an AuthenticationDialog with
 * itself as the listener, so the authorization code arrives in onTokenReceived. That code starts
 * three chained HTTP requests: exchange the code for a token, look up the username, then fetch the
 * profile page. Each step writes into the shared InstaResponse, and a failure sets a message and
 * stops the chain. Each failure and the final success end in returnResult, which sends the
 * collected JSON back through LoginHelper, closes the dialog and finishes the activity.
 */
package com.welritia.allinonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;


public class InstaLoginActivity extends Activity implements AuthenticationListener {


    private final static String TAG = "InstaLoginActivity";

    private String authorizationCode = "";
    private String accessToken= "";
    private String userId = "";
    private String userName= "";
    private String profilePic= "";
    private String fullName= "";

    private AuthenticationDialog dialog;

    /**
     * Filled by startLogin from instaData and read later when the access-token request is built,
     * so startLogin must succeed before onTokenReceived can do useful work.
     */
    private String client_id,redirect_url,app_secrete;

    /**
     * One result object per activity; every step adds its fields here, so an error result still
     * carries whatever earlier steps had stored.
     */
    private final InstaResponse instaResponse = new InstaResponse();

    /**
     * Names of the caller's callback methods, not messages; they are passed to returnResult as the
     * method name to invoke.
     */
    private String error;
    private String success;

    /**
     * Name of the receiving object for UnitySendMessage; instaData holds the JSON config parsed in
     * startLogin.
     */
    private String scriptName;
    private String instaData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startIntent = getIntent();
        if (startIntent != null) {
            scriptName = startIntent.getStringExtra("scriptName");
            instaData = startIntent.getStringExtra("instaData");
            success = startIntent.getStringExtra("success");
            error = startIntent.getStringExtra("error");
        }


        // This runs even when the intent carried nothing; a null or malformed instaData then fails
        // inside startLogin's try block, no dialog is shown and the error method is told.
        startLogin();
    }

    private void startLogin() {

        // Any missing key or bad JSON goes to the error method, and the activity finishes.
        try {
            // {"client_id":"ClientID", "redirect_url":"RedirectURL", "app_secrete":"AppSecret"}
            JSONObject jsonObject = new JSONObject(instaData);
            client_id = jsonObject.getString("client_id");
            redirect_url = jsonObject.getString("redirect_url");
            app_secrete = jsonObject.getString("app_secrete");

            dialog = new AuthenticationDialog(this, client_id, redirect_url, this);
            dialog.show();

            // AndroidNetworking must be initialized before getUserInfoByAuthToken issues its
            // requests.
            AndroidNetworking.initialize(getApplicationContext());
        } catch (Exception e){
            e.printStackTrace();
            instaResponse.setMessage("Instagram initialization error, Have you provide Json data properly?");
            returnResult(error);
        }
    }

    /**
     * Sends the current JSON of instaResponse to method methodName on scriptName. If methodName is
     * null or empty, LoginHelper sends nothing but the activity still finishes. The dialog is
     * dismissed first if it is still showing, because it is tied to this activity.
     */
    private void returnResult(String methodName){
        LoginHelper.returnResult(scriptName, methodName, instaResponse.getData().toString());
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onTokenReceived(String auth_token) {
        logger.e(TAG, "onTokenReceived called.............!");

        // A null or empty code ends the flow with the error callback before any request is made.
        if (auth_token == null || auth_token.length() <= 0) {
            logger.e(TAG, "Received Null token.............!");
            instaResponse.setMessage("Authentication problem");
            returnResult(error);
            return;
        }
        authorizationCode = auth_token;

        getUserInfoByAuthToken(auth_token);
    }

    /**
     * Runs three asynchronous requests, each started only from the previous one's onResponse, so a
     * failure at any step prevents the later ones. The first posts the code with the app
     * credentials as form fields and expects access_token and user_id back.
     */
    private void getUserInfoByAuthToken(String code){
        // get access token

        AndroidNetworking.post("https://api.instagram.com/oauth/access_token")
                .addUrlEncodeFormBodyParameter("app_id", client_id)
                .addUrlEncodeFormBodyParameter("app_secret", app_secrete)
                .addUrlEncodeFormBodyParameter("grant_type", "authorization_code")
                .addUrlEncodeFormBodyParameter("redirect_uri", redirect_url)
                .addUrlEncodeFormBodyParameter("code", code)
                .setTag("accessToken")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            logger.e(TAG, "accessToken onResponse received");
                            // getString throws if either key is missing; the catch at the end of
                            // this onResponse then reports the access-token message. That catch
                            // also covers errors while building the username request.
                            accessToken = response.getString("access_token");
                            userId = response.getString("user_id");

                            // Stored before the next request, so if the username or picture step
                            // fails the error payload still includes the token and user id.
                            instaResponse.setAccessToken(accessToken);
                            instaResponse.setUserId(userId);


                            // get username by token and id

                            AndroidNetworking.get("https://graph.instagram.com/me/?fields=id,username" + "&access_token=" + accessToken)
                                    .setTag("userName")
                                    .setPriority(Priority.MEDIUM)
                                    .build()
                                    .getAsJSONObject(new JSONObjectRequestListener() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            try {
                                                logger.e(TAG, "userName onResponse === " + response);
                                                // Inside these onResponse methods there is no
                                                // parameter named error, so returnResult(error)
                                                // refers to the activity's error method-name field.
                                                userName = response.getString("username");
                                                // getString returns an empty string for an empty
                                                // value rather than throwing, so an empty username
                                                // is checked explicitly.
                                                if (userName.equals("")){
                                                    logger.e(TAG, "Username not found...........!");
                                                    instaResponse.setMessage("Problem while getting user name");
                                                    returnResult(error);
                                                    return;
                                                }
                                                // The username is also placed directly into the path
                                                // of the profile page URL below.
                                                instaResponse.setUserName(userName);

                                                // get userProfile pic

                                                AndroidNetworking.get("https://www.instagram.com/" + userName + "/?__a=1")
                                                        .setTag("media")
                                                        .setPriority(Priority.MEDIUM)
                                                        .build()
                                                        .getAsJSONObject(new JSONObjectRequestListener() {
                                                            @Override
                                                            public void onResponse(JSONObject response) {
                                                                try {
                                                                    logger.e(TAG, "media onResponse === " + response);
                                                                    // Both graphql and user must be present; a missing
                                                                    // object throws and ends in the profile-picture
                                                                    // error message.
                                                                    JSONObject users = response.getJSONObject("graphql").getJSONObject("user");

                                                                    profilePic = users.getString("profile_pic_url_hd");
                                                                    fullName = users.getString("full_name");
                                                                    logger.e(TAG, "full_name = " + fullName + " pro = " + profilePic);

                                                                    instaResponse.setProfilePic(profilePic);
                                                                    instaResponse.setFullName(fullName);
                                                                    // The only place success becomes true, and the only
                                                                    // call with the success callback name.
                                                                    instaResponse.setSuccess(true);
                                                                    returnResult(success);

                                                                } catch(Exception e){
                                                                    e.printStackTrace();
                                                                    instaResponse.setMessage("Problem while getting user profile picture");
                                                                    returnResult(error);
                                                                }
                                                            }
                                                            @Override
                                                            public void onError(ANError error) {
                                                                logger.e(TAG, "media onError === " + error.getErrorDetail() + " " + error.getErrorBody());
                                                                // handle error
                                                                error.printStackTrace();
                                                                instaResponse.setMessage("Problem while getting user profile picture");
                                                                // The ANError parameter named error hides the field
                                                                // here, so the outer class reference is needed to
                                                                // get the callback method name; the onError handlers
                                                                // below follow the same pattern.
                                                                returnResult(InstaLoginActivity.this.error);
                                                            }
                                                        });
                                            } catch(Exception e){
                                                e.printStackTrace();
                                                instaResponse.setMessage("Problem while getting user name");
                                                returnResult(error);
                                            }
                                        }
                                        @Override
                                        public void onError(ANError error) {
                                            logger.e(TAG, "userName onError === " + error.getErrorDetail() + " " + error.getErrorBody());
                                            // handle error
                                            error.printStackTrace();
                                            instaResponse.setMessage("Problem while getting user name");
                                            returnResult(InstaLoginActivity.this.error);
                                        }
                                    });
                        }catch (Exception e){
                            e.printStackTrace();
                            instaResponse.setMessage("Problem while getting access token");
                            returnResult(error);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        logger.e(TAG, "accessToken onError === " + error.getErrorDetail() + " " + error.getErrorBody());
                        error.printStackTrace();
                        instaResponse.setMessage("Problem while getting access token");
                        returnResult(InstaLoginActivity.this.error);
                    }
                });
    }


    /**
     * Wraps a JSONObject whose keys are pre-filled with empty strings and success false, so the
     * caller receives every key even when the flow fails early. The message key is absent until
     * setMessage runs. Each setter catches and prints the JSONException itself, so callers never
     * see it.
     */
    private class InstaResponse {
        private JSONObject data = new JSONObject();

        public InstaResponse(){
            try {
                data.put("accessToken", "");
                data.put("userId", "");
                data.put("userName", "");
                data.put("profilePic", "");
                data.put("fullName", "");
                data.put("success", false);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Returns the live object, not a copy; returnResult serializes it at the moment of the
         * call.
         */
        public JSONObject getData(){
            return data;
        }
        public void setAccessToken(String accessToken){
            try {
                data.put("accessToken", accessToken);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        public void setUserId(String userId){
            try {
                data.put("userId", userId);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        public void setUserName(String userName){
            try {
                data.put("userName", userName);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        public void setProfilePic(String profilePic){
            try {
                data.put("profilePic", profilePic);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        public void setFullName(String fullName){
            try {
                data.put("fullName", fullName);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        /**
         * Later calls overwrite the earlier message, so the payload holds only the last failure
         * text.
         */
        public void setMessage(String message){
            try {
                data.put("message", message);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        public void setSuccess(boolean success){
            try {
                data.put("success", success);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

    }
}
