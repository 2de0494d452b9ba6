package com.liulishuo.engzo.bell.business.logging;

@kotlin.Metadata
public final class PreQuizResultTag extends BaseLogger {
    /**
     * The tag starts with a space, so an exact match on "PreQuizResult" will not find these lines.
     */
    private static String tag = " PreQuizResult";
    public static final PreQuizResultTag INSTANCE = new PreQuizResultTag();

    private PreQuizResultTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
