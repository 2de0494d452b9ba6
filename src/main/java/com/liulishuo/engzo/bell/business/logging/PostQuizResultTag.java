package com.liulishuo.engzo.bell.business.logging;

@kotlin.Metadata
public final class PostQuizResultTag extends BaseLogger {
    /**
     * The tag starts with a space, and getTag returns that space as part of it.
     */
    private static String tag = " PostQuizResult";
    public static final PostQuizResultTag INSTANCE = new PostQuizResultTag();

    private PostQuizResultTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
