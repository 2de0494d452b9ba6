// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (SDK not served): QQ is never installed here,
// so login answers "not available" through the listener and nothing pretends to succeed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code reported when the QQ SDK is not present. */
    public static final int ERROR_NOT_AVAILABLE = -6;

    private final QQToken token;

    private Tencent(String appId) {
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public boolean isSupportSSOLogin(Activity activity) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public int login(Activity activity, String scope, IUiListener listener, boolean qrCode) {
        return notAvailable(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener, boolean qrCode) {
        return notAvailable(listener);
    }

    /** No QQ activity is ever started here, so there is no result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    static int notAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ SDK not available", null));
        }
        return ERROR_NOT_AVAILABLE;
    }
}
