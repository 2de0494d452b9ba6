/*
 * Singleton logger for the consecutive-linkings activity: the static instance is the only one, and
 * getTag hands BaseLogger a fixed tag.
 */
package com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings;

import com.liulishuo.engzo.bell.business.logging.BaseLogger;

public final class ConsecutiveLinkingsLogger extends BaseLogger {
    public static final ConsecutiveLinkingsLogger instance = new ConsecutiveLinkingsLogger();
    private static String tag = "ConsecutiveLinkingsActivityLogger";

    /**
     * Private so that the static instance stays the only one.
     */
    private ConsecutiveLinkingsLogger() {
    }

    @Override
    public String getTag() {
        return tag;
    }
}
