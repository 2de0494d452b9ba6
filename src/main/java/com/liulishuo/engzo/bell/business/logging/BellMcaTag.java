package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger. Lines written through INSTANCE are tagged "BellMCA", with the last three
 * letters in upper case.
 */
@kotlin.Metadata
public final class BellMcaTag extends BaseLogger {
    private static String tag = "BellMCA";
    public static final BellMcaTag INSTANCE = new BellMcaTag();

    private BellMcaTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
