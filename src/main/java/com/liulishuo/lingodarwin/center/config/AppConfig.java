package com.liulishuo.lingodarwin.center.config;

import com.liulishuo.lingodarwin.center.app.AppContext;

/**
 * The build's values as the app's screens and services read them: the same as
 * {@link com.liulishuo.lingodarwin.center.app.AppConfig}'s, the channel read from the running
 * application.
 */
public class AppConfig {

    public static boolean isDebug() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.isDebug();
    }

    /** A development build: the debug one. */
    public static boolean isDevMode() {
        return isDebug();
    }

    /** Whether the H5 pages are served from the development site: in a development build. */
    public static boolean useSiteDomain() {
        return isDevMode();
    }

    /**
     * A build for testing rather than for a store: its apk names no channel ("DEV"), as store
     * builds always do.
     */
    public static boolean isTestBuild() {
        return "DEV".equals(getChannel());
    }

    /** A build for the team's own use, not for a store: a test build. */
    public static boolean isInternalBuild() {
        return isTestBuild();
    }

    public static int getVersionCode() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.getVersionCode();
    }

    public static String getBuildDate() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.getBuildTime();
    }

    /** The channel the apk was made for; "DEV" when it names none. */
    public static String getChannel() {
        if (AppContext.getApp() == null) {
            return "DEV";
        }
        return com.liulishuo.lingodarwin.center.app.AppConfig.getChannel(AppContext.getApp());
    }

    /** The apk made for Huawei's store (its channel is "huawei"). */
    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(getChannel());
    }

    public static boolean isHuaweiChannel() {
        return isHuawei();
    }

    public static String getWechatId() {
        return com.liulishuo.lingodarwin.center.app.AppConfig.getWechatAppId();
    }
}
