package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the syllable stress activity. Lines written through INSTANCE are tagged
 * "SyllableStressActivity".
 */
@kotlin.Metadata
public final class SyllableStressActivityTag extends BaseLogger {
    private static String tag = "SyllableStressActivity";
    public static final SyllableStressActivityTag INSTANCE = new SyllableStressActivityTag();

    private SyllableStressActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
