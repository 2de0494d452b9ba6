/*
 * Captures login cookies from responses to the two auth endpoints and hands them to a subclass's
 * persistCookies as Set-Cookie strings; it never sends cookies with requests.
 */
package com.liulishuo.lingoweb.cookie;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public abstract class AuthCookieJar implements CookieJar {

    private static final String[] authPaths = new String[] {
        "/api/v2/initiate_auth",
        "/api/v2/respond_to_auth_challenge"
    };

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Matches the encoded path exactly, so query strings are ignored but a trailing slash or
        // extra segment is not matched.
        if (isAuthPath(url.encodedPath())) {
            ArrayList<String> loginCookies = new ArrayList<>();
            for (Cookie cookie : cookies) {
                if (CookieHelper.isLoginCookie(cookie.name())) {
                    loginCookies.add(cookie.toString());
                }
            }
            // Called even when no login cookie was present, in which case the list is empty.
            persistCookies(loginCookies);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return CookieJar.NO_COOKIES.loadForRequest(url);
    }

    private boolean isAuthPath(String path) {
        for (String authPath: authPaths) {
            if (authPath.equals(path)) {
                return true;
            }
        }
        return false;
    }

    public abstract void persistCookies(List<String> cookies);
}
