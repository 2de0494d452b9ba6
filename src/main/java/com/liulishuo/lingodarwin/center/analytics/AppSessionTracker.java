package com.liulishuo.lingodarwin.center.analytics;

import android.os.SystemClock;

import com.liulishuo.log.LoggerFacade;

/**
 * Tracks the app's sessions: a session starts when the app comes to the foreground and ends when
 * it goes to the background; its length is logged.
 */
public class AppSessionTracker {

    private static final AppSessionTracker INSTANCE = new AppSessionTracker();

    private long foregroundAt = -1;

    public static AppSessionTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onAppForeground() {
        foregroundAt = SystemClock.elapsedRealtime();
        LoggerFacade.info("analytics", "AppSessionTracker", "app session start");
    }

    public synchronized void onAppBackground() {
        if (foregroundAt < 0) {
            return;
        }
        long duration = SystemClock.elapsedRealtime() - foregroundAt;
        foregroundAt = -1;
        LoggerFacade.info("analytics", "AppSessionTracker", "app session end, %d ms", duration);
    }
}
