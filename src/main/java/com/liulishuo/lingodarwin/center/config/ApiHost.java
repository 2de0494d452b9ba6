package com.liulishuo.lingodarwin.center.config;

import com.liulishuo.lingodarwin.center.constant.AppConstants;
import com.liulishuo.lingodarwin.center.network.DWApi;

import java.io.File;

/**
 * The addresses of the app's servers besides its main API. Each one is a setting, the system
 * property {@code lingodarwin.<name>.baseUrl} (e.g. {@code lingodarwin.web.baseUrl}), read on
 * every call; unset it is the main API's address ({@link DWApi#defaultBaseUrl()}), so no fixed
 * outside address is reached.
 */
public class ApiHost {

    private static String setting(String name) {
        String value = System.getProperty("lingodarwin." + name + ".baseUrl");
        if (value == null || value.isEmpty()) {
            return DWApi.defaultBaseUrl();
        }
        return value.endsWith("/") ? value : value + "/";
    }

    /**
     * The version of the server's dubbing categories (the remote app config's
     * "dubbingCategoriesVersion"), "" while the config has none: a cached category list is reused
     * only under the version it was saved with.
     */
    public static String getApiVersion() {
        return com.liulishuo.appconfig.core.AppConfig.getSnapshot().getString("dubbingCategoriesVersion", "");
    }

    public static String getBaseUrl() {
        return DWApi.defaultBaseUrl();
    }

    public static String getDefaultDarwinUrl() {
        return DWApi.defaultBaseUrl();
    }

    public static String getAbApiUrl() {
        return setting("ab");
    }

    public static String getCchybridUrl() {
        return setting("cchybrid");
    }

    public static String getAppConfigUrl() {
        return setting("appconfig");
    }

    public static String getWebUrl() {
        return setting("web");
    }

    /** The web server's host, without scheme or path (e.g. "127.0.0.1:8080"). */
    public static String getWebHost() {
        String url = getWebUrl();
        int scheme = url.indexOf("://");
        String rest = scheme >= 0 ? url.substring(scheme + 3) : url;
        int slash = rest.indexOf('/');
        return slash >= 0 ? rest.substring(0, slash) : rest;
    }

    /** The bell (pronunciation course) server, {@code lingodarwin.bell.baseUrl}. */
    public static String getBellUrl() {
        return setting("bell");
    }

    /** The sign-in (russell) server, {@code lingodarwin.account.baseUrl}. */
    public static String getAccountUrl() {
        return setting("account");
    }

    /** The server of the static configs (e.g. the token refresh's), {@code lingodarwin.static.baseUrl}. */
    public static String getStaticUrl() {
        return setting("static");
    }

    /** The scorers' resource server (its armory), {@code lingodarwin.armory.baseUrl}. */
    public static String getArmoryUrl() {
        return setting("armory");
    }

    public static String getOssHost() {
        return setting("oss");
    }

    public static String getFeedbackUrl() {
        return setting("feedback");
    }

    public static String getScorerUrl() {
        return setting("scorer");
    }

    /** The conversation practice's chat socket server, {@code lingodarwin.apollo.baseUrl}. */
    public static String getApolloWsUrl() {
        return setting("apollo");
    }

    /** The app's key pair that signs the chat and scorer sessions: its id and its secret. */
    public static String getAppKeyPrimary() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.getAppId();
    }

    public static String getAppKeySecondary() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.getSecretKey();
    }

    public static String getClipsCdnUrl() {
        return setting("clipsCdn");
    }

    /** Where the user's uploaded recordings stand: the OSS bucket the uploader puts them in. */
    public static String getOssUserAudioUri() {
        return "oss://" + DWConfig.INSTANCE.getOssBucket();
    }

    /** Where the user's recordings wait to be collected (uploaded), in the app's cache. */
    public static String getUserAudioDir() {
        return AppConstants.cacheDir + File.separator + "user_audio";
    }
}
