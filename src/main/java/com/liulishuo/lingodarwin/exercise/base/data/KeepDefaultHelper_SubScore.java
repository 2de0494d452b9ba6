/*
 * A singleton DefaultValueKeeper for SubScore that checks five reference fields. If any of them is
 * null, it returns a new SubScore built from the input's values. In the new object, only a null
 * decoded text is replaced, using a default instance's value. The six int scores, the choose
 * score, the spotted runtime, the spotted score list and the word score list are copied as they
 * are.
 */
package com.liulishuo.lingodarwin.exercise.base.data;

import com.liulishuo.defaults.DefaultValueKeeper;

import java.util.List;

public final class KeepDefaultHelper_SubScore implements DefaultValueKeeper<SubScore> {
    public static final KeepDefaultHelper_SubScore INSTANCE = new KeepDefaultHelper_SubScore();

    private KeepDefaultHelper_SubScore() {
    }

    @Override
    public SubScore tryKeepDefault(SubScore subScore) {
        if (subScore == null) {
            return subScore;
        }
        subScore.getOverall();
        subScore.getIntegrity();
        subScore.getFluency();
        subScore.getConfidence();
        subScore.getPronunciation();
        subScore.getOptionIndex();
        // All five references must be set for the input itself to be returned. A single null
        // forces a rebuild, even in a field that is not given a default below.
        if (subScore.getDecodedText() != null && subScore.getChooseScore() != null && subScore.getSpottedRuntime() != null && subScore.getSpottedScore() != null && subScore.getWordScore() != null) {
            return subScore;
        }
        SubScore subScore2 = new SubScore();
        subScore.getOverall();
        int overall = subScore.getOverall();
        subScore.getIntegrity();
        int integrity = subScore.getIntegrity();
        subScore.getFluency();
        int fluency = subScore.getFluency();
        subScore.getConfidence();
        int confidence = subScore.getConfidence();
        subScore.getPronunciation();
        int pronunciation = subScore.getPronunciation();
        subScore.getOptionIndex();
        int optionIndex = subScore.getOptionIndex();
        // Decoded text is the only field given a fallback. For example, a null word score list
        // with a set decoded text still produces a new object whose word score list is null.
        String decodedText = subScore.getDecodedText() == null ? subScore2.getDecodedText() : subScore.getDecodedText();
        ChooseScore chooseScore = subScore.getChooseScore();
        SpottedRuntime spottedRuntime = subScore.getSpottedRuntime();
        List<SpottedScore> spottedScore = subScore.getSpottedScore();
        List<WordScore> wordScore = subScore.getWordScore();
        return new SubScore(overall, integrity, fluency, confidence, pronunciation, optionIndex, decodedText, chooseScore, spottedRuntime, spottedScore, wordScore);
    }
}
