package com.liulishuo.lingodarwin.center.env;

import com.liulishuo.lingodarwin.center.app.AppConfig;

/** The environment the app was built for. */
public final class AppEnv {
    private AppEnv() {
    }

    /** A debug build (it loads the saved/develop config environment instead of production). */
    public static boolean isDebug() {
        return AppConfig.isDebug();
    }
}
