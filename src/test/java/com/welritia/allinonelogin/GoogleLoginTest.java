package com.welritia.allinonelogin;

import static com.welritia.allinonelogin.UnityHostExample.GOOGLE_DATA;
import static com.welritia.allinonelogin.UnityHostExample.account;
import static com.welritia.allinonelogin.UnityHostExample.answer;
import static com.welritia.allinonelogin.UnityHostExample.launched;
import static com.welritia.allinonelogin.UnityHostExample.received;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private final Activity host = Robolectric.setupActivity(Activity.class);

    private void loginWithGoogle(String googleData) {
        LoginHelper.loginWithGoogle(host, "LoginManager", googleData, "OnLoginSuccess", "OnLoginError");
    }

    private Activity startGLogin(String googleWebAppId) throws Exception {
        host.startActivity(new Intent(host, GLogin.class).putExtra("scriptName", "LoginManager")
                .putExtra("googleData", "{\"googleWebAppId\": \"" + googleWebAppId + "\"}")
                .putExtra("success", "OnLoginSuccess").putExtra("error", "OnLoginError"));
        return launched(host);
    }

    private static void assertReceived(String methodName, String message) {
        assertArrayEquals(new String[] {"LoginManager", methodName, message}, received());
    }

    @Test
    public void loginWithGoogleSendsThePickedAccount() throws Exception {
        loginWithGoogle(GOOGLE_DATA);
        Activity login = launched(host);
        answer(login, Activity.RESULT_OK, account("2002", "grace@example.com", "Grace Hopper"));

        assertEquals("OnLoginSuccess", received()[1]);
        JSONObject user = new JSONObject(received()[2]);
        assertEquals("grace@example.com", user.getString("ue"));
        assertEquals("2002", user.getString("gid"));
        assertEquals("Grace Hopper", user.getString("name"));
        assertEquals("https://example.com/2002.png", user.getString("image"));
        assertTrue(login.isFinishing());
    }
}
