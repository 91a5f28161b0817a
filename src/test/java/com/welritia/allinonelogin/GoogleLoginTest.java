/*
 * Drives three Google sign-in paths under Robolectric: loginWithGoogle with the account picker,
 * loginWithGoogleSilently, which reuses the account signed in earlier, and the GLogin activity
 * started directly, which sends other JSON keys, including the server auth code. Each test answers
 * the picker with an Intent from UnityHostExample.account and parses the JSON that the game
 * received. The silent test depends on call order, because the picker answer just before it leaves
 * the account signed in. Failures are checked by counting messages, so each bad input must send
 * exactly one error.
 */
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

    /**
     * Only starts the login, so the caller must still call launched(host) to run the activity it
     * started.
     */
    private void loginWithGoogle(String googleData) {
        LoginHelper.loginWithGoogle(host, "LoginManager", googleData, "OnLoginSuccess", "OnLoginError");
    }

    /**
     * Starts GLogin directly with the four extras it reads, and puts only googleWebAppId in
     * googleData, so "1001-web.apps.googleusercontent.com" gives {"googleWebAppId":
     * "1001-web.apps.googleusercontent.com"}.
     */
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

    @Test
    public void silentSignInSendsTheAccountSignedInBefore() throws Exception {
        loginWithGoogle(GOOGLE_DATA);
        // This picker answer signs Alan in, and the silent sign-in that follows is expected to
        // return that account with no picker to answer.
        answer(launched(host), Activity.RESULT_OK, account("3003", "alan@example.com", "Alan Turing"));
        LoginHelper.loginWithGoogleSilently(host, "LoginManager", GOOGLE_DATA, "OnLoginSuccess", "OnLoginError");
        // Setting up the launched activity is enough for the silent path to send its message.
        launched(host);

        assertEquals("OnLoginSuccess", received()[1]);
        JSONObject user = new JSONObject(received()[2]);
        assertEquals("alan@example.com", user.getString("ue"));
        assertEquals("3003", user.getString("gid"));
        assertEquals("Alan Turing", user.getString("name"));
    }

    @Test
    public void gLoginSendsTheServerAuthCode() throws Exception {
        // GLogin uses other keys than loginWithGoogle: serverAuthCode auth-code-4004 arrives as
        // access_token, photoUrl as pro_pic, and idToken as id_token, next to name, email and id.
        answer(startGLogin("1001-web.apps.googleusercontent.com"), Activity.RESULT_OK,
                account("4004", "edsger@example.com", "Edsger Dijkstra"));

        assertEquals("OnLoginSuccess", received()[1]);
        JSONObject user = new JSONObject(received()[2]);
        assertEquals("Edsger Dijkstra", user.getString("name"));
        assertEquals("edsger@example.com", user.getString("email"));
        assertEquals("4004", user.getString("id"));
        assertEquals("auth-code-4004", user.getString("access_token"));
        assertEquals("https://example.com/4004.png", user.getString("pro_pic"));
        assertEquals("id-token-4004", user.getString("id_token"));
    }

    @Test
    public void failuresGoToTheErrorMethodOnce() throws Exception {
        // bad googleData: an empty value, then no JSON at all, on each sign-in path
        int before = UnityPlayer.messages.size();
        // Deleting the appId value leaves "appId": "", which the login is expected to reject at
        // once, so the launched activity finishes as soon as it is set up.
        loginWithGoogle(GOOGLE_DATA.replace("1:1001:android:5e1f", ""));
        assertTrue(launched(host).isFinishing());
        LoginHelper.loginWithGoogleSilently(host, "LoginManager", "not json", "OnLoginSuccess", "OnLoginError");
        assertTrue(launched(host).isFinishing());
        // Two bad inputs must give exactly two messages, so an error sent twice for one failure
        // would raise the count past before + 2.
        assertEquals(before + 2, UnityPlayer.messages.size());
        assertReceived("OnLoginError", "Google initialization error, Have you provide Json data properly?");

        // the player backs out of the picker, which leaves no account signed in
        loginWithGoogle(GOOGLE_DATA);
        answer(launched(host), Activity.RESULT_CANCELED, null);
        assertReceived("OnLoginError", "Google sign in failed");
        // Run straight after the backed-out picker, the silent path must report its own message,
        // which differs from the picker's.
        LoginHelper.loginWithGoogleSilently(host, "LoginManager", GOOGLE_DATA, "OnLoginSuccess", "OnLoginError");
        launched(host);
        assertReceived("OnLoginError", "Google silent sign in failed");

        // GLogin: an empty googleWebAppId, and a picker backed out of
        assertTrue(startGLogin("").isFinishing());
        assertReceived("OnLoginError", "Have you provide google webApp id properly?");
        // An empty Intent carries no account extras, and GLogin's cancel message ends with "!",
        // unlike loginWithGoogle's, so the two paths can be told apart.
        answer(startGLogin("1001-web.apps.googleusercontent.com"), Activity.RESULT_CANCELED, new Intent());
        assertReceived("OnLoginError", "Google sign in failed!");
    }
}
