package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for Bell views. Lines written through INSTANCE are tagged "BellView".
 */
@kotlin.Metadata
public final class BellViewTag extends BaseLogger {
    private static String tag = "BellView";
    public static final BellViewTag INSTANCE = new BellViewTag();

    private BellViewTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
