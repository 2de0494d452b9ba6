package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the phoneme practice activity. Lines written through INSTANCE are tagged
 * "PhonemePracticeActivityLogger".
 */
@kotlin.Metadata
public final class PhonemePracticeActivityLoggerTag extends BaseLogger {
    private static String tag = "PhonemePracticeActivityLogger";
    public static final PhonemePracticeActivityLoggerTag INSTANCE = new PhonemePracticeActivityLoggerTag();

    private PhonemePracticeActivityLoggerTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
