package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the consonant practice activity. Lines written through INSTANCE are tagged
 * "ConsonantPracticeActivity".
 */
@kotlin.Metadata
public final class ConsonantPracticeActivityTag extends BaseLogger {
    private static String tag = "ConsonantPracticeActivity";
    public static final ConsonantPracticeActivityTag INSTANCE = new ConsonantPracticeActivityTag();

    private ConsonantPracticeActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
