// Stand-in for the Facebook Android SDK's callback (part of the Facebook login stand-in).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
