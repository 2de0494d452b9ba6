/*
 * Stores two one-way boolean flags. One records whether the word lists were fetched and is kept in
 * WordModule's preferences. The other records whether the oral guide was shown and is kept in the
 * common shared preferences. Both read false until their mark method sets them true, and nothing
 * here resets them.
 */
package com.liulishuo.lingodarwin.word;

import com.liulishuo.lingodarwin.center.preference.CommonSharedPreferences;
import com.liulishuo.lingodarwin.word.preference.WordModule;

/**
 * 词汇部分的配置信息
 */
public class WordPrefs {

    private static final String KEY_FETCHED_WORDLIST = "key.fetched.word.lists";
    private static final String KEY_ORAL_GUIDE_SHOWED = "key.oral.guide.showed";

    public static boolean isWordListFetched() {
        return WordModule.getInstance().getBoolean(KEY_FETCHED_WORDLIST, false);
    }

    public static void markWordListsFetched() {
        WordModule.getInstance().putBoolean(KEY_FETCHED_WORDLIST, true);
    }

    public static boolean isOralGuideShown() {
        return CommonSharedPreferences.getInstance().getBoolean(KEY_ORAL_GUIDE_SHOWED, false);
    }

    public static void markOralGuideShown() {
        CommonSharedPreferences.getInstance().putBoolean(KEY_ORAL_GUIDE_SHOWED, true);
    }

}
