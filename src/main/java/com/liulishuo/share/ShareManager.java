/*
 * Process-wide holder of WeChat share credentials and the WeChat SDK API object: init stores the
 * app id, secret and key, then creates and registers the API, and getWxApi hands that API out.
 */
package com.liulishuo.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareManager {
    private static ShareManager instance;

    private IWXAPI api;
    private String appId = "";

    private String appSecret = "";

    private String appKey = "";

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String secret, String key) {
        this.appId = appId;
        this.appSecret = secret;
        this.appKey = key;
        // This must follow the assignments because createApi reads this.appId; with an empty or
        // null id no API is made and getWxApi returns null.
        createApi(context);
    }

    public IWXAPI getWxApi(Context context) {
        // The toast is only a hint, and the API is returned even when WeChat is not installed.
        if (api != null && !api.isWXAppInstalled()) {
            Toast.makeText(context, context.getString(ShareResIds.ShareStringIds.share_install_wechat_tips), Toast.LENGTH_SHORT).show();
        }
        return api;
    }

    private void createApi(Context context) {
        if (!TextUtils.isEmpty(appId)) {
            api = WXAPIFactory.createWXAPI(context, appId, true);
            api.registerApp(appId);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getAppKey() {
        return appKey;
    }
}
