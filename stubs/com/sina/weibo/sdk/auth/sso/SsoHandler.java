// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.sso.SsoHandler (SDK not served): neither the Weibo
// client nor its web login is available here, so every authorize answers onFailure; nothing pretends to log in.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    /** Error code reported when the Weibo SDK is not present. */
    public static final String ERROR_NOT_AVAILABLE = "not_available";

    protected WbAuthListener authListener;

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        fail(listener);
    }

    public void authorizeClientSso(WbAuthListener listener) {
        fail(listener);
    }

    public void authorizeWeb(WbAuthListener listener) {
        fail(listener);
    }

    /** No Weibo activity is ever started here, so there is no result to deliver. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private void fail(WbAuthListener listener) {
        authListener = listener;
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_NOT_AVAILABLE, "Weibo SDK not available"));
        }
    }
}
