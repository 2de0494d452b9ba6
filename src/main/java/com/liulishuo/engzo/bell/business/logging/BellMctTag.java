package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger. Lines written through INSTANCE are tagged "BellMCT", with the last three
 * letters in upper case.
 */
@kotlin.Metadata
public final class BellMctTag extends BaseLogger {
    private static String tag = "BellMCT";
    public static final BellMctTag INSTANCE = new BellMctTag();

    private BellMctTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
