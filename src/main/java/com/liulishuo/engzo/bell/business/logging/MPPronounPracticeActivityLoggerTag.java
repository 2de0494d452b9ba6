package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the MP pronoun practice activity. Lines written through INSTANCE are tagged
 * "MPPronounPracticeActivityLogger".
 */
@kotlin.Metadata
public final class MPPronounPracticeActivityLoggerTag extends BaseLogger {
    private static String tag = "MPPronounPracticeActivityLogger";
    public static final MPPronounPracticeActivityLoggerTag INSTANCE = new MPPronounPracticeActivityLoggerTag();

    private MPPronounPracticeActivityLoggerTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
