package com.liulishuo.engzo.bell.business.bellactivity.wordintonation;

import com.liulishuo.engzo.bell.business.logging.BaseLogger;

/**
 * Singleton BaseLogger with a private constructor: the static instance is the only one, and getTag
 * always returns the same fixed tag string.
 */
public final class WordIntonationConfig extends BaseLogger {
    public static final WordIntonationConfig instance = new WordIntonationConfig();
    private static String tag = "WordIntonationActivityLogger";

    private WordIntonationConfig() {
    }

    @Override
    public String getTag() {
        return tag;
    }
}
