// Stand-in for the HMS 2.x Huawei ID account (not served); no sign-in succeeds here, so none is ever made.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private final String uid;
    private final String accessToken;
    private final String openId;
    private final String displayName;
    private final String photoUrl;

    public SignInHuaweiId(String uid, String accessToken, String openId, String displayName, String photoUrl) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.openId = openId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
