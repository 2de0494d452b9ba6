// Stand-in for the Qiniu 6.x SDK's com.qiniu.auth.Authorizer (old IO/PutExtra API, not served): the upload token.
package com.qiniu.auth;

public class Authorizer {
    private String uploadToken;

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }
}
