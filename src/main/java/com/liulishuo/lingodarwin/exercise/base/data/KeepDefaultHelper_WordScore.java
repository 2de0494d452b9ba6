/*
 * A singleton DefaultValueKeeper for WordScore that returns the input when the word and the prompt
 * are both set. Otherwise it returns a new WordScore with the same score and type, in which each
 * null string takes the value from a default-constructed WordScore.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_WordScore implements DefaultValueKeeper<WordScore> {
    public static final KeepDefaultHelper_WordScore INSTANCE = new KeepDefaultHelper_WordScore();

    private KeepDefaultHelper_WordScore() {
    }

    @Override
    public WordScore tryKeepDefault(WordScore wordScore) {
        if (wordScore == null) {
            return wordScore;
        }
        wordScore.getScore();
        wordScore.getType();
        // For example, if the word is set but the prompt is null, a new object is built that keeps
        // the word and takes only the default prompt.
        if (wordScore.getWord() != null && wordScore.getPrompt() != null) {
            return wordScore;
        }
        WordScore wordScore2 = new WordScore();
        wordScore.getScore();
        int score = wordScore.getScore();
        wordScore.getType();
        int type = wordScore.getType();
        String word = wordScore.getWord();
        if (word == null) {
            word = wordScore2.getWord();
        }
        String str = word;
        String prompt = wordScore.getPrompt();
        if (prompt == null) {
            prompt = wordScore2.getPrompt();
        }
        return new WordScore(score, type, str, prompt);
    }
}
