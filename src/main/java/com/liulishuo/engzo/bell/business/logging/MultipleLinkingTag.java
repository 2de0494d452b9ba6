package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for multiple linking. Lines written through INSTANCE are tagged
 * "MultipleLinking".
 */
@kotlin.Metadata
public final class MultipleLinkingTag extends BaseLogger {
    private static String tag = "MultipleLinking";
    public static final MultipleLinkingTag INSTANCE = new MultipleLinkingTag();

    private MultipleLinkingTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
