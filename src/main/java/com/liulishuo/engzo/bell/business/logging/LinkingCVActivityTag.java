package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the linking CV activity. Lines written through INSTANCE are tagged
 * "LinkingCVActivity".
 */
@kotlin.Metadata
public final class LinkingCVActivityTag extends BaseLogger {
    private static String tag = "LinkingCVActivity";
    public static final LinkingCVActivityTag INSTANCE = new LinkingCVActivityTag();

    private LinkingCVActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
