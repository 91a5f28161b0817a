/*
 * Wraps Log.e, prefixing each message with a fixed marker; the exception overload also prints the
 * stack trace.
 */
package com.welritia.allinonelogin;

import android.util.Log;

public class logger {
    public static void e(String TAG, String message){
        Log.e(TAG, "<<<<<<<<<<< "+message);
    }
    public static void e(String TAG, String message, Exception e){
        Log.e(TAG, "<<<<<<< ================= ERROR ========= " + message + "  ====  "+e);
        e.printStackTrace();
    }
}
