package com.liulishuo.engzo.bell.business.logging;

/**
 * Singleton logger for the word pronoun activity. Lines written through INSTANCE are tagged
 * "WordPronounActivity".
 */
@kotlin.Metadata
public final class WordPronounActivityTag extends BaseLogger {
    private static String tag = "WordPronounActivity";
    public static final WordPronounActivityTag INSTANCE = new WordPronounActivityTag();

    private WordPronounActivityTag() {
    }

    @Override // com.liulishuo.engzo.bell.business.logging.BaseLogger
    public String getTag() {
        return tag;
    }
}
