/*
 * Picks a random string from one of three fixed enum pools according to a numeric score: 90 and
 * above uses EmojiGood, 60 to 89 uses EmojiMiddle, and anything lower, including negative scores,
 * uses EmojiBad. Each enum constant holds one surrogate-pair string, which getSurrogates returns.
 * Selection uses Kotlin's shared default Random, so repeated calls with the same score can return
 * different strings.
 */
package com.liulishuo.overlord.live.util;

import kotlin.collections.ArraysKt;
import kotlin.random.Random;

public final class ScoreEmojiUtil {
    public static final ScoreEmojiUtil INSTANCE = new ScoreEmojiUtil();

    private ScoreEmojiUtil() {
    }

    /**
     * Thresholds are checked from highest to lowest, so 90 takes the first branch and 75 the
     * second. The three entries of the chosen pool are equally likely.
     */
    public final String randomEmojiForScore(int score) {
        if (score >= 90) {
            return ArraysKt.random(EmojiGood.values(), Random.Default).getSurrogates();
        } else if (score >= 60) {
            return ArraysKt.random(EmojiMiddle.values(), Random.Default).getSurrogates();
        } else {
            return ArraysKt.random(EmojiBad.values(), Random.Default).getSurrogates();
        }
    }

    public enum EmojiGood {
        First("\ud83d\ude0e"),
        Second("\ud83d\ude01"),
        Third("\ud83d\ude0b");
        
        private final String surrogates;

        private EmojiGood(String surrogates) {
            this.surrogates = surrogates;
        }

        public final String getSurrogates() {
            return this.surrogates;
        }
    }

    public enum EmojiMiddle {
        First("\ud83d\ude09"),
        Second("\ud83e\udd13"),
        Third("\ud83d\ude42");
        
        private final String surrogates;

        private EmojiMiddle(String surrogates) {
            this.surrogates = surrogates;
        }

        public final String getSurrogates() {
            return this.surrogates;
        }
    }

    /**
     * Its strings are returned only for scores below 60.
     */
    public enum EmojiBad {
        First("\ud83d\ude02"),
        Second("\ud83d\ude35"),
        Third("\ud83d\ude25");
        
        private final String surrogates;

        private EmojiBad(String surrogates) {
            this.surrogates = surrogates;
        }

        public final String getSurrogates() {
            return this.surrogates;
        }
    }
}
