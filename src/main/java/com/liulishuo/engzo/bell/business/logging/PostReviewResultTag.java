package com.liulishuo.engzo.bell.business.logging;

@kotlin.Metadata
public final class PostReviewResultTag extends BaseLogger {
    /**
     * Singleton logger for post-review results. Lines written through INSTANCE are tagged
     * "PostReviewResult", with no leading space.
     */
    private static String tag = "PostReviewResult";
    public static final PostReviewResultTag INSTANCE = new PostReviewResultTag();

    private PostReviewResultTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
