package com.liulishuo.lingodarwin.center.app;

import android.content.Context;

/**
 * The apk's build values: those shared with {@link AppConfig} come from it, plus where the app's
 * logs go. The log server's address is a setting (system property {@value #LOG_HOST_PROPERTY}),
 * like the API's (see DWApi); unset it is the API's address.
 */
public class DWApkConfig {
    public static final String LOG_HOST_PROPERTY = "lingodarwin.log.baseUrl";

    public static String getAppId() {
        return AppConfig.getAppId();
    }

    public static int getVersionCode() {
        return AppConfig.getVersionCode();
    }

    public static boolean isDebug() {
        return AppConfig.isDebug();
    }

    public static boolean isMockEnabled() {
        return AppConfig.isMockEnabled();
    }

    public static String getChannel(Context context) {
        return AppConfig.getChannel(context);
    }

    /**
     * A canary (grey) build is one made for the canary channel; this build is not one.
     */
    public static boolean isCanaryBuild() {
        return false;
    }

    public static String getLogHost() {
        String host = System.getProperty(LOG_HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            return com.liulishuo.lingodarwin.center.network.DWApi.defaultBaseUrl();
        }
        return host;
    }

    /** The name the log server files this app's logs under. */
    public static String getLogAppName() {
        return AppConfig.getProductName();
    }
}
