package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the intonation in group activity. Lines written through INSTANCE are tagged
 * "IntonationInGroupActivity".
 */
@kotlin.Metadata
public final class IntonationInGroupActivityTag extends BaseLogger {
    private static String tag = "IntonationInGroupActivity";
    public static final IntonationInGroupActivityTag INSTANCE = new IntonationInGroupActivityTag();

    private IntonationInGroupActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
