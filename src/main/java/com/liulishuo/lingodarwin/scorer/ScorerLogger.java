package com.liulishuo.lingodarwin.scorer;

/**
 * The scorer's debug log under the name the online scorer processor uses: ScorerLog's.
 */
public final class ScorerLogger {

    private ScorerLogger() {
    }

    public static void debug(String tag, String format, Object... arguments) {
        ScorerLog.logInfo(tag, format, arguments);
    }
}
