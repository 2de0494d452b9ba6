package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the sound feedback strategy. Lines written through INSTANCE are tagged
 * "BellSoundFeedbackStrategy".
 */
@kotlin.Metadata
public final class BellSoundFeedbackStrategyTag extends BaseLogger {
    private static String tag = "BellSoundFeedbackStrategy";
    public static final BellSoundFeedbackStrategyTag INSTANCE = new BellSoundFeedbackStrategyTag();

    private BellSoundFeedbackStrategyTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
