/*
 * Interface for storing tokens: read the token and refresh token, check validity, save an
 * authentication result, or clear them.
 */
package com.liulishuo.russell.okhttp3;

import com.liulishuo.russell.AuthenticationResult;

public interface TokenStore {
    String getToken();

    String getRefreshToken();

    boolean hasValidToken();

    void saveResult(AuthenticationResult result);

    void clearTokens();
}
