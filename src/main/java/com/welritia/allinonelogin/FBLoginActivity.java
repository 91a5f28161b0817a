package com.welritia.allinonelogin;

import android.app.Activity;

/**
 * Has no code of its own; it does only what Activity does.
 */
public class FBLoginActivity extends Activity {
}
