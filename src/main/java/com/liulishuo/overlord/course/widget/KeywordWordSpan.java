/*
 * Adds an optional KeywordModel and PhraseModel to a WordSpan. Both stay null until their setters
 * run, and scoring and drawing come unchanged from WordSpan.
 */
package com.liulishuo.overlord.course.widget;

import com.liulishuo.lingodarwin.center.model.course.KeywordModel;
import com.liulishuo.lingodarwin.center.model.course.PhraseModel;
import com.liulishuo.lingodarwin.center.model.course.WordInfo;

public class KeywordWordSpan extends WordSpan {
    private KeywordModel keywordModel;
    private PhraseModel phraseModel;

    /**
     * Passes every argument straight to WordSpan, so a score of -1 leaves the word's color
     * unchanged when drawn.
     */
    public KeywordWordSpan(int score, String word, WordInfo wordInfo, boolean accented) {
        super(score, word, wordInfo, accented);
    }

    public KeywordModel getKeywordModel() {
        return keywordModel;
    }

    public void setKeywordModel(KeywordModel keywordModel) {
        this.keywordModel = keywordModel;
    }

    public PhraseModel getPhraseModel() {
        return phraseModel;
    }

    public void setPhraseModel(PhraseModel phraseModel) {
        this.phraseModel = phraseModel;
    }
}
