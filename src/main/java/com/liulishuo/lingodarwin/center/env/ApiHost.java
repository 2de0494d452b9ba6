package com.liulishuo.lingodarwin.center.env;

/** The server addresses as some callers import them: {@link com.liulishuo.lingodarwin.center.config.ApiHost}'s. */
public final class ApiHost {
    private ApiHost() {
    }

    public static String getBaseUrl() {
        return com.liulishuo.lingodarwin.center.config.ApiHost.getBaseUrl();
    }

    public static String getUserAudioDir() {
        return com.liulishuo.lingodarwin.center.config.ApiHost.getUserAudioDir();
    }
}
