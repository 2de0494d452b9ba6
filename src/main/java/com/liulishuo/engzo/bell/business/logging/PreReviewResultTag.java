package com.liulishuo.engzo.bell.business.logging;

@kotlin.Metadata
public final class PreReviewResultTag extends BaseLogger {
    /**
     * Singleton logger for pre-review results. Lines written through INSTANCE are tagged
     * "PreReviewResult", with no leading space.
     */
    private static String tag = "PreReviewResult";
    public static final PreReviewResultTag INSTANCE = new PreReviewResultTag();

    private PreReviewResultTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
