package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for reducing pronoun. Lines written through INSTANCE are tagged
 * "ReducingPronoun".
 */
@kotlin.Metadata
public final class ReducingPronounTag extends BaseLogger {
    private static String tag = "ReducingPronoun";
    public static final ReducingPronounTag INSTANCE = new ReducingPronounTag();

    private ReducingPronounTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
