/*
 * Drives the Facebook login through LoginHelper under Robolectric. Each test starts the login from
 * a bare host activity, sets up the activity that call launched, answers the Facebook login screen
 * that activity opened for result, and then reads the last triple in UnityPlayer.messages. Success
 * sends a JSON user to OnLoginSuccess, while a cancel or a missing app id sends a plain string to
 * OnLoginError.
 */
package com.welritia.allinonelogin;

import static com.welritia.allinonelogin.UnityHostExample.answer;
import static com.welritia.allinonelogin.UnityHostExample.launched;
import static com.welritia.allinonelogin.UnityHostExample.received;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    private final Activity host = Robolectric.setupActivity(Activity.class);

    /**
     * Returns the launched activity already set up; its login screen is still unanswered, so
     * callers answer it with answer() or only check that it finishes.
     */
    private Activity loginWithFacebook(String fbAppId) throws Exception {
        LoginHelper.loginWithFacebook(host, "LoginManager", fbAppId, "OnLoginSuccess", "OnLoginError");
        return launched(host);
    }

    @Test
    public void loginWithFacebookSendsTheToken() throws Exception {
        Activity login = loginWithFacebook("fb-app-1");
        // The screen answers with extras access_token and user_id, and the success JSON carries
        // them back under access_token and id.
        answer(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "fb-token-5005").putExtra("user_id", "5005"));

        assertEquals("OnLoginSuccess", received()[1]);
        JSONObject user = new JSONObject(received()[2]);
        assertEquals("5005", user.getString("id"));
        assertEquals("fb-token-5005", user.getString("access_token"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelAndMissingAppIdGoToTheErrorMethod() throws Exception {
        Activity login = loginWithFacebook("fb-app-1");
        answer(login, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new String[] {"LoginManager", "OnLoginError", "Facebook login cancelled!"}, received());
        assertTrue(login.isFinishing());

        // An empty app id sends a different message from a cancel, and the launched activity is
        // already finishing once it is set up, with nothing answered.
        assertTrue(loginWithFacebook("").isFinishing());
        assertArrayEquals(new String[] {"LoginManager", "OnLoginError", "Facebook login failed!"}, received());
    }
}
