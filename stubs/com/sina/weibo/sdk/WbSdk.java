// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.WbSdk (SDK not served): remembers the app's AuthInfo.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Throws when install was never called, as the SDK does. */
    public static void checkInit() {
        if (authInfo == null) {
            throw new RuntimeException("please init the Weibo SDK (WbSdk.install) first");
        }
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
