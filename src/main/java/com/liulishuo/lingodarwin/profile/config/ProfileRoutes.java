/*
 * Two URL constants computed once at class initialisation; later changes to config, host or the
 * mock flag do not affect them.
 */
package com.liulishuo.lingodarwin.profile.config;

import com.liulishuo.appconfig.core.AppConfig;
import com.liulishuo.lingodarwin.center.config.ApiHost;

public class ProfileRoutes {
    public static final String kfFaqUrl = AppConfig.getSnapshot().getString("overlord.kfFAQ", null);
    /**
     * Mock mode selects a different feedback post id.
     */
    public static final String feedbackUrl = com.liulishuo.lingodarwin.center.app.AppConfig.isMockEnabled() ? ApiHost.getCchybridUrl() + "/feedback/posts/1130956" : ApiHost.getCchybridUrl() + "/feedback/posts/1260112";
}
