// Stand-in for the Weibo SDK 4.x com.sina.weibo.sdk.auth.WbAuthListener (SDK not served): the login callback.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage message);
}
