package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the guide. Lines written through INSTANCE are tagged "BellGuide".
 */
@kotlin.Metadata
public final class BellGuideTag extends BaseLogger {
    private static String tag = "BellGuide";
    public static final BellGuideTag INSTANCE = new BellGuideTag();

    private BellGuideTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
