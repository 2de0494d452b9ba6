package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for segments. Lines written through INSTANCE are tagged "BellSegment".
 */
@kotlin.Metadata
public final class BellSegmentTag extends BaseLogger {
    private static String tag = "BellSegment";
    public static final BellSegmentTag INSTANCE = new BellSegmentTag();

    private BellSegmentTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
