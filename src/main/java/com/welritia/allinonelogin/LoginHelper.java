/*
 * Bridges Unity code to the login activities. Each loginWith method takes the host activity, the
 * caller's script name, the provider config and success/error method names, puts them into intent
 * extras and starts the matching activity on the UI thread. The activities report back through
 * returnResult, which forwards a string payload to the named Unity object with UnitySendMessage. A
 * null activity means nothing is started and no callback is ever sent.
 */
package com.welritia.allinonelogin;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class LoginHelper {
    private final static String TAG = "LoginHelper";


    /**
     * The extra keys must match the ones the started activity reads; scriptName and the method
     * names come back unchanged through returnResult.
     */
    public static void loginWithGoogle(final Activity activity, String scriptName, String googleData, String success, String error) {
        if (activity != null){
            runOnUI(activity, new Runnable() {
                @Override
                public void run() {
                    Intent  intent = new Intent(activity, GoogleLoginActivity.class);
                    intent.putExtra("scriptName", scriptName);
                    intent.putExtra("googleData", googleData);
                    intent.putExtra("success", success);
                    intent.putExtra("error", error);
                    activity.startActivity(intent);
                }
            });
        }
    }
    /**
     * Same extras as loginWithGoogle plus a silent flag set to true.
     */
    public static void loginWithGoogleSilently(final Activity activity, String scriptName, String googleData, String success, String error) {
        if (activity != null){
            runOnUI(activity, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, GoogleLoginActivity.class);
                    intent.putExtra("scriptName", scriptName);
                    intent.putExtra("googleData", googleData);
                    intent.putExtra("success", success);
                    intent.putExtra("error", error);
                    intent.putExtra("silent", true);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Facebook takes only an app id string here instead of a JSON config.
     */
    public static void loginWithFacebook(final Activity activity, String scriptName, String fbAppId, String success, String error){
        if (activity != null){
            runOnUI(activity, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, FBLoginActivity.class);
                    intent.putExtra("scriptName", scriptName);
                    intent.putExtra("fbAppId", fbAppId);
                    intent.putExtra("success", success);
                    intent.putExtra("error", error);

                    activity.startActivity(intent);
                }
            });
        }

    }

    /**
     * InstaLoginActivity.onCreate reads these four keys; instaData must be JSON with client_id,
     * redirect_url and app_secrete.
     */
    public static void loginWithInstagram(final Activity activity, String scriptName, String instaData, String success, String error){
        if (activity != null){
            runOnUI(activity, new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, InstaLoginActivity.class);
                    intent.putExtra("scriptName", scriptName);
                    intent.putExtra("instaData", instaData);
                    intent.putExtra("success", success);
                    intent.putExtra("error", error);
                    activity.startActivity(intent);
                }
            });
        }

    }


    /**
     * Only methodName is checked: null or empty means nothing is sent, while scriptName goes to
     * Unity unchecked.
     */
    public static void returnResult(String scriptName, String methodName, String data){
        logger.e(TAG, "Data to return == "+methodName);
        if (methodName == null || methodName.equals("")){
            logger.e(TAG, "Return not possible because script name not found");
            return;
        }
        UnityPlayer.UnitySendMessage(scriptName, methodName, data);
    }
    /**
     * runOnUiThread runs the code at once when already on the UI thread, and otherwise posts it to
     * that thread.
     */
    private static void runOnUI(Activity activity, Runnable runnable){
        activity.runOnUiThread(runnable);
    }

}
