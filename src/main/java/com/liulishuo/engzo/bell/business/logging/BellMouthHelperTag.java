package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the mouth helper. Lines written through INSTANCE are tagged
 * "BellMouthHelper".
 */
@kotlin.Metadata
public final class BellMouthHelperTag extends BaseLogger {
    private static String tag = "BellMouthHelper";
    public static final BellMouthHelperTag INSTANCE = new BellMouthHelperTag();

    private BellMouthHelperTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
