package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the stage quiz. Lines written through INSTANCE are tagged "BellStageQuiz".
 */
@kotlin.Metadata
public final class BellStageQuizTag extends BaseLogger {
    private static String tag = "BellStageQuiz";
    public static final BellStageQuizTag INSTANCE = new BellStageQuizTag();

    private BellStageQuizTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
