/*
 * Writes login cookies into the system WebView cookie store and, in separate overloads, into the
 * com.tencent.smtt.sdk cookie store, then flushes them to disk. Callers either pass ready cookie
 * strings or a CookieParams from which four login cookies are built for the domain. On API levels
 * below Lollipop, each entry point first creates the CookieSyncManager, which must exist before
 * cookies can be synced. isLoginCookie recognises the same four names, and AuthCookieJar uses it
 * to filter response cookies.
 */
package com.liulishuo.lingoweb.cookie;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class CookieHelper {

    /**
     * Values for the generated cookies. token may be null, in which case String.format writes the
     * text null as its value; expiresAt is an epoch time in seconds.
     */
    public static class CookieParams {
        @NonNull
        final String deviceId;
        @NonNull
        final String sDeviceId;
        @Nullable
        final String token;

        @NonNull
        final String appId;
        @Nullable
        final Long expiresAt;

        public CookieParams(String deviceId, String sDeviceId, String token, String appId, Long expiresAt) {
            this.deviceId = deviceId;
            this.sDeviceId = sDeviceId;
            this.token = token;
            this.appId = appId;
            this.expiresAt = expiresAt;
        }

        /**
         * Builds the four login cookies for the given domain, all sharing one Max-Age derived from
         * expiresAt, or with no Max-Age when expiresAt is null.
         */
        private List<String> buildCookieStrings(String domain) {
            List<String> result = new ArrayList<>();
            // With expiresAt 3600 seconds past the current time this gives Max-Age=3600; a time
            // already past yields a negative Max-Age.
            String maxAge = expiresAt == null ? "" : "; Max-Age=" + (expiresAt - (System.currentTimeMillis() / 1000));
            result.add(String.format("%s=%s; path=/; domain=%s%s; secure; httponly", "__lls_deviceId", deviceId, domain, maxAge));
            result.add(String.format("%s=%s; path=/; domain=%s%s; secure; httponly", "__lls_sDeviceId", sDeviceId, domain, maxAge));
            result.add(String.format("%s=%s; path=/; domain=%s%s; secure; httponly", "__lls_appId", appId, domain, maxAge));
            result.add(String.format("%s=%s; path=/; domain=%s%s; secure; httponly", "__lls_token", token, domain, maxAge));
            return result;
        }
    }

    public static void setCookies(Context context, String domain, List<String> cookies, CookieParams cookieParams) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        // 如果外部没有提供 Cookies 的 String 则使用 CookieParam 自动生成
        if ((cookies == null || cookies.isEmpty()) && cookieParams != null) {
            // A non-empty caller list always wins over CookieParams; with both null, nothing is
            // written and no flush happens.
            cookies = cookieParams.buildCookieStrings(domain);
        }

        if (cookies == null) {
            return;
        }

        for (String cookieStr : cookies) {
            CookieManager.getInstance().setCookie(domain, cookieStr);
        }
        // Flushing writes the cookies to persistent storage instead of leaving them only in
        // memory.
        flushCookies();
    }

    public static void setCookies(Context context, String domain, List<String> cookies, CookieParams cookieParams, boolean withTbs) {
        // With withTbs false this overload does nothing at all; it does not fall back to the
        // system WebView store.
        if (!withTbs) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        }

        // 如果外部没有提供 Cookies 的 String 则使用 CookieParam 自动生成
        if ((cookies == null || cookies.isEmpty()) && cookieParams != null) {
            cookies = cookieParams.buildCookieStrings(domain);
        }

        if (cookies == null) {
            return;
        }

        for (String cookieStr : cookies) {
            com.tencent.smtt.sdk.CookieManager.getInstance().setCookie(domain, cookieStr);
        }
        flushTbsCookies();
    }

    public static void clearAllCookies(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        // Removes every cookie for every domain, not only the login cookies.
        CookieManager.getInstance().removeAllCookie();
    }

    public static void clearAllCookiesIfEnabled(Context context, boolean withTbs) {
        if (!withTbs) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        }
        com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
    }

    private static void flushCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

    private static void flushTbsCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        } else {
            com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Exact, case-sensitive match against the four names built in buildCookieStrings.
     */
    public static boolean isLoginCookie(String name) {
        return "__lls_deviceId".equals(name)
                || "__lls_sDeviceId".equals(name)
                || "__lls_appId".equals(name)
                || "__lls_token".equals(name);
    }
}
