package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the rime pronoun activity. Lines written through INSTANCE are tagged
 * "RimePronounActivity".
 */
@kotlin.Metadata
public final class RimePronounActivityTag extends BaseLogger {
    private static String tag = "RimePronounActivity";
    public static final RimePronounActivityTag INSTANCE = new RimePronounActivityTag();

    private RimePronounActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
