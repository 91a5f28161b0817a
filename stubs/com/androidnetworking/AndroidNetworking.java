// Small replacement for Fast Android Networking, an outside library that no registry here serves;
// it hands each request on to java.net.HttpURLConnection.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {
    /**
     * Does nothing in this stub; the library sets up its client here.
     */
    public static void initialize(Context context) {
    }

    public static ANRequest get(String url) {
        return new ANRequest("GET", url);
    }

    public static ANRequest post(String url) {
        return new ANRequest("POST", url);
    }
}
