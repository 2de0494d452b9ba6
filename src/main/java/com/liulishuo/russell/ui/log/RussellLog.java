/*
 * Debug logging switch: log forwards a message to AppLog under one fixed tag only while
 * debugEnabled is true.
 */
package com.liulishuo.russell.ui.log;

import com.liulishuo.lingodarwin.app.AppLog;

public class RussellLog {

    public static boolean debugEnabled = false;

    public static void log(String s) {
        if (debugEnabled) {
            AppLog.d("LLS.Russell.LogUtil", s);
        }
    }
}
