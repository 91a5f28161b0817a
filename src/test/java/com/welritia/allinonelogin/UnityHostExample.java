package com.welritia.allinonelogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part, and no more: a host activity calls LoginHelper, the activity that the call
 * launched starts as Android would start it, the account picker is answered with an account, and
 * the Unity stand-in prints what the game received. Run it with
 * {@code mvn -q test -Dtest=UnityHostExample}; the tests start the plug-in through the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * GoogleLoginTest blanks the appId value to make the sign-in fail; the other fields are
     * example values.
     */
    static final String GOOGLE_DATA = "{\"appId\": \"1:1001:android:5e1f\", \"api_key\": \"example-api-key\","
            + " \"firebase_url\": \"https://example.firebaseio.com\", \"project_id\": \"example\","
            + " \"storage_bucket\": \"example.appspot.com\", \"googleWebAppId\": \"1001-web.apps.googleusercontent.com\"}";

    @Test
    public void signInWithGoogle() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        LoginHelper.loginWithGoogle(host, "LoginManager", GOOGLE_DATA, "OnLoginSuccess", "OnLoginError");
        answer(launched(host), Activity.RESULT_OK, account("1001", "ada@example.com", "Ada Lovelace"));
    }

    /** Starts the activity that the host's last call launched, as Android would. */
    static Activity launched(Activity host) throws Exception {
        // Takes, and removes, the next Intent that the host started; with none started it is null
        // and this throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The class comes from the Intent's component, so only explicit Intents to an Activity can
        // be launched this way.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so whatever it does on start
        // has run when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers the screen (account picker, Facebook login) that the activity started for result. */
    static void answer(Activity activity, int resultCode, Intent data) {
        // The Intent started for result is answered through onActivityResult with its own request
        // code.
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(screen, resultCode, data);
    }

    /** The account picker's answer for a Google account. */
    static Intent account(String id, String email, String name) {
        return new Intent().putExtra("id", id).putExtra("email", email).putExtra("displayName", name)
                .putExtra("photoUrl", "https://example.com/" + id + ".png")
                .putExtra("idToken", "id-token-" + id).putExtra("serverAuthCode", "auth-code-" + id);
    }

    /** What Unity received last: {gameObject, methodName, message}. */
    static String[] received() {
        // The newest message; with none sent yet this throws.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }
}
