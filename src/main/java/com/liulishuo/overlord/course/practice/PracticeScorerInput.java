/*
 * Couples a SentenceScorerInput with the SentenceModel it scores. It derives both audio file
 * locations from the sentence id under directories named after PracticeScorer.NAME.
 */
package com.liulishuo.overlord.course.practice;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

import java.io.File;

public class PracticeScorerInput extends ScorerSession<SentenceScorerInput> {

    private SentenceModel sentence;

    public PracticeScorerInput(@NonNull SentenceScorerInput input, @NonNull SentenceModel sentenceModel) {
        super(input);
        sentence = sentenceModel;
    }

    /**
     * Gives the same path on every call for a sentence. For example, id 42 gives 42.mp3 in the
     * practice cache directory.
     */
    @Override
    public File getPlaybackFile() {
        return new File(
                ScorerSession.getCacheFile(PracticeScorer.NAME),
                String.format("%s.mp3", sentence.getId())
        );
    }

    /**
     * Each call stamps the current milliseconds into the name, for example 42_<millis>.flac. Two
     * calls can therefore return different files, so a caller should fetch it once per recording
     * and keep the result.
     */
    @Override
    public File getCollectFile() {
        return new File(
                ScorerSession.getFilesFile(PracticeScorer.NAME),
                String.format("%s_%s.flac", sentence.getId(), System.currentTimeMillis())
        );
    }

    @NonNull
    public SentenceModel getSentence() {
        return sentence;
    }
}
