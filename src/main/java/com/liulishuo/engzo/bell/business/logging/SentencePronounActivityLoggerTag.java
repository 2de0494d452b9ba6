package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the sentence pronoun activity. Lines written through INSTANCE are tagged
 * "SentencePronounActivityLogger".
 */
@kotlin.Metadata
public final class SentencePronounActivityLoggerTag extends BaseLogger {
    private static String tag = "SentencePronounActivityLogger";
    public static final SentencePronounActivityLoggerTag INSTANCE = new SentencePronounActivityLoggerTag();

    private SentencePronounActivityLoggerTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
