/*
 * Runs the Instagram login against a local InstagramServer under Robolectric, starting the server
 * before each test and stopping it after. Each login calls LoginHelper.loginWithInstagram, takes
 * the AuthenticationDialog it shows, and either dismisses it or hands its WebView the redirect URL
 * that carries a code. The code exchange then runs over HTTP on a background thread that posts its
 * answer to the main looper. For this reason, loginWithInstagram waits for exactly one new Unity
 * message and parses it, whether it went to the success or to the error method.
 */
package com.welritia.allinonelogin;

import static com.welritia.allinonelogin.UnityHostExample.launched;
import static com.welritia.allinonelogin.UnityHostExample.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.instagram.InstagramServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InstagramLoginTest {
    /**
     * The same URL is given to the server and to the login's JSON, and the fed redirect is built
     * from it.
     */
    private static final String REDIRECT = "https://game.example.com/auth/";
    /**
     * The key app_secrete is spelled the way the login reads it, and renaming it is enough to make
     * the data invalid.
     */
    private static final String INSTA_DATA =
            "{\"client_id\": \"6006\", \"redirect_url\": \"" + REDIRECT + "\", \"app_secrete\": \"secret-6006\"}";
    private final Activity host = Robolectric.setupActivity(Activity.class);

    /**
     * At first the server knows only code-7007, so code-0 matches no account and makes the
     * exchange fail.
     */
    private final InstagramServer server = new InstagramServer("6006", "secret-6006", REDIRECT)
            .addAccount("code-7007", "7007", "ada.lovelace", "Ada Lovelace", "https://example.com/7007.jpg");

    @Before
    public void startServer() throws Exception {
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the login and returns the one message that Unity receives; fails when none comes. */
    private JSONObject loginWithInstagram(String instaData, String code) throws Exception {
        int before = UnityPlayer.messages.size();
        LoginHelper.loginWithInstagram(host, "LoginManager", instaData, "OnLoginSuccess", "OnLoginError");
        launched(host);
        AuthenticationDialog dialog = (AuthenticationDialog) ShadowDialog.getLatestDialog();
        // A null code stands for the player closing the dialog. When a message has already come,
        // as it does for bad JSON, no page is fed at all.
        if (code == null) {
            dialog.dismiss();
        } else if (UnityPlayer.messages.size() == before) {
            // Instagram's page redirects here once the player has logged in
            WebView webView = dialog.findViewById(R.id.webView);
            webView.getWebViewClient().onPageFinished(webView, REDIRECT + "?code=" + code + "#_");
        }
        // Waits up to 200 rounds of 50 ms, about 10 seconds, for the background request. Idling
        // the main looper in each round runs the listener callback that the request posted there.
        for (int i = 0; i < 200 && UnityPlayer.messages.size() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one new message: none means the wait ran out, and two mean a failure was
        // reported twice.
        assertEquals(before + 1, UnityPlayer.messages.size());
        return new JSONObject(received()[2]);
    }

    @Test
    public void loginWithInstagramSendsTheAccount() throws Exception {
        JSONObject user = loginWithInstagram(INSTA_DATA, "code-7007");

        assertEquals("OnLoginSuccess", received()[1]);
        assertTrue(user.getBoolean("success"));
        assertEquals("7007", user.getString("userId"));
        assertEquals("ada.lovelace", user.getString("userName"));
        assertEquals("Ada Lovelace", user.getString("fullName"));
        assertEquals("https://example.com/7007.jpg", user.getString("profilePic"));
        // The token is issued by the server rather than fixed by the test, so only its presence is
        // checked.
        assertFalse(user.getString("accessToken").isEmpty());
    }

    @Test
    public void failuresGoToTheErrorMethod() throws Exception {
        // Dismissing the dialog gives "Authentication problem". Error messages are JSON too, with
        // the text under a message key.
        assertEquals("Authentication problem", loginWithInstagram(INSTA_DATA, null).getString("message"));
        assertEquals("OnLoginError", received()[1]);
        assertEquals("Problem while getting access token", loginWithInstagram(INSTA_DATA, "code-0").getString("message"));
        assertEquals("OnLoginError", received()[1]);
        // the token endpoint answers without a user id
        server.addAccount("code-8008", null, "grace.hopper", "Grace Hopper", "https://example.com/8008.jpg");
        assertEquals("Problem while getting access token", loginWithInstagram(INSTA_DATA, "code-8008").getString("message"));
        assertEquals("OnLoginError", received()[1]);
        // Renaming app_secrete to secret keeps the JSON valid but drops the secret, and the error
        // arrives before any page is fed.
        JSONObject noSecret = loginWithInstagram(INSTA_DATA.replace("app_secrete", "secret"), "code-7007");
        assertEquals("Instagram initialization error, Have you provide Json data properly?", noSecret.getString("message"));
        assertEquals("OnLoginError", received()[1]);
    }
}
