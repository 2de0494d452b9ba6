// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.share.WbShareHandler (SDK not served): Weibo is not
// available here, so a share fails at once (reported to the activity when it is the WbShareCallback).
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareFail();
        }
    }

    /** No Weibo activity is ever started here, so a result intent carries nothing to report. */
    public void doResultIntent(Intent data, WbShareCallback callback) {
    }
}
