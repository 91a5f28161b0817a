/*
 * Shows a dialog holding a WebView that opens the Instagram OAuth authorize page, built from the
 * client id and redirect URI, and checks each finished page for a code query parameter. The first
 * non-empty code goes to the listener. closeWork then stops loading and drops the listener, so no
 * later page and no dismiss reports again. Dismissing while the listener is still set reports an
 * empty string instead, which tells the caller that no code arrived.
 */
package com.welritia.allinonelogin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;

public class AuthenticationDialog extends Dialog {
    private static final String TAG = "AuthenticationDialog";
    private final String request_url, redirect_url;
    private AuthenticationListener listener;
    private WebView webView;
    public AuthenticationDialog(Context context, String CLIENT_ID, String redirect_url, AuthenticationListener listener) {
        super(context, R.style.Transparent_NoBlack);
        this.listener = listener;
        this.redirect_url = redirect_url;
        // Only the redirect URI is URL-encoded, since it sits inside a query parameter; the client
        // id is appended as given.
        request_url = "https://api.instagram.com/oauth/authorize?app_id=" + CLIENT_ID + "&redirect_uri=" + URLEncoder.encode(redirect_url) + "&scope=user_profile,user_media&response_type=code";
        logger.e(TAG,request_url);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // The custom client keeps every navigation inside this view, which is what lets
        // onPageFinished see the redirect page carrying the code.
        webView.setWebViewClient(new myWebClient());
        webView.loadUrl(request_url);
    }

    private void closeWork() {
        try {
            webView.stopLoading();
            // Clearing the listener is what stops both a second code report and the empty report
            // in dismiss.
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (listener != null) {
            listener.onTokenReceived("");
        }
        logger.e(TAG,"Dismiss called");
        closeWork();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Returning true after loading the URL here means this WebView handles each redirect
            // itself instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            try {
                Uri uri = Uri.parse(url);
                String Code = uri.getQueryParameter("code");
                // the query carries the authorization code, so it is left out of the log
                logger.e(TAG, "URL = "+uri.buildUpon().clearQuery().fragment(null).build());
                logger.e(TAG, "11111 Code received = " + (Code != null && !Code.equals("")));
                // A page whose query is code=abc reports abc; a page with no code parameter, or
                // with code= and no value, gives null or empty, and nothing happens.
                if (listener != null && Code != null && !Code.equals("")) {
                    listener.onTokenReceived(Code);
                    closeWork();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
