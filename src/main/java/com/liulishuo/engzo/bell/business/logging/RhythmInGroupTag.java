package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for rhythm in group. Lines written through INSTANCE are tagged "RhythmInGroup".
 */
@kotlin.Metadata
public final class RhythmInGroupTag extends BaseLogger {
    private static String tag = "RhythmInGroup";
    public static final RhythmInGroupTag INSTANCE = new RhythmInGroupTag();

    private RhythmInGroupTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
