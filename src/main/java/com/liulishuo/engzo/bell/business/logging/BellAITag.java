package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger. Every log line written through INSTANCE is tagged "BellAI".
 */
@kotlin.Metadata
public final class BellAITag extends BaseLogger {
    private static String tag = "BellAI";
    public static final BellAITag INSTANCE = new BellAITag();

    private BellAITag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
