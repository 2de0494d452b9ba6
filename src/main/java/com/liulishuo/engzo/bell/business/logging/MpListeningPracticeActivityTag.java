package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the MP listening practice activity. Lines written through INSTANCE are
 * tagged "MpListeningPracticeActivity".
 */
@kotlin.Metadata
public final class MpListeningPracticeActivityTag extends BaseLogger {
    private static String tag = "MpListeningPracticeActivity";
    public static final MpListeningPracticeActivityTag INSTANCE = new MpListeningPracticeActivityTag();

    private MpListeningPracticeActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
