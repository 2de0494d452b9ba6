package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the syllable practice activity. Lines written through INSTANCE are tagged
 * "SyllablePracticeActivity".
 */
@kotlin.Metadata
public final class SyllablePracticeActivityTag extends BaseLogger {
    private static String tag = "SyllablePracticeActivity";
    public static final SyllablePracticeActivityTag INSTANCE = new SyllablePracticeActivityTag();

    private SyllablePracticeActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
