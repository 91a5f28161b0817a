// Stand-in for the Facebook Android SDK, a sign-in service that can't be had here: it keeps the app
// id that the login needs.
package com.facebook;

public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String applicationId) {
        FacebookSdk.applicationId = applicationId;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
