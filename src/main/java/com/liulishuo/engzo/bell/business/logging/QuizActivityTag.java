package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the quiz activity. Lines written through INSTANCE are tagged
 * "QuizActivity".
 */
@kotlin.Metadata
public final class QuizActivityTag extends BaseLogger {
    private static String tag = "QuizActivity";
    public static final QuizActivityTag INSTANCE = new QuizActivityTag();

    private QuizActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
