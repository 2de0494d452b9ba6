package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the teaching video activity. Lines written through INSTANCE are tagged
 * "TeachingVideoActivity".
 */
@kotlin.Metadata
public final class TeachingVideoActivityTag extends BaseLogger {
    private static String tag = "TeachingVideoActivity";
    public static final TeachingVideoActivityTag INSTANCE = new TeachingVideoActivityTag();

    private TeachingVideoActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
