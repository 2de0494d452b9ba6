/*
 * Singleton that returns the plugin base address: the staging one in debug builds and the
 * production one otherwise.
 */
package com.liulishuo.overlord.corecourse.util;

import com.liulishuo.lingodarwin.center.config.AppConfig;

public final class BotUrlProvider {
    public static final BotUrlProvider INSTANCE = new BotUrlProvider();

    private BotUrlProvider() {
    }

    public final String getPluginBaseUrl() {
        return AppConfig.isDebug() ? "http://bot-framework-adapter.staging.example/plugins/" : "https://bot-adapter.prod.example/plugins/";
    }
}
