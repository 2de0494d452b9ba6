package com.liulishuo.overlord.course.practice;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.base.RecordListener;
import com.liulishuo.lingodarwin.center.recorder.processor.ScoreProcessor;
import com.liulishuo.lingodarwin.center.recorder.processor.ScoreProcessorFactory;
import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorer;
import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorerInput;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

/**
 * Scorer for practice sentences; NAME also picks the audio and flac folders in
 * PracticeScorerInput.
 */
public class PracticeScorer extends BaseScorer {
    static final String NAME = "practice";

    public PracticeScorer(Context context, RecordListener recordListener) {
        super(context, recordListener);
    }

    @Override
    public ScoreProcessor createProcessor(BaseScorerInput scorerInput) {
        // Any input that is not a PracticeScorerInput fails here with a ClassCastException.
        return scoreSentence((PracticeScorerInput) scorerInput);
    }

    public ScoreProcessor scoreSentence(PracticeScorerInput input) {
        SentenceScorerInput sentenceInput = input.getInput();

        // The config takes the spoken text and keywords from the sentence input, but the reference
        // text from the sentence model.
        ScoreProcessor.Config processorInput = new ScoreProcessor.Config(
                sentenceInput.getSpokenText(),
                input.getSentence().getText(),
                sentenceInput.getKeywords()
        );

        // A new factory is built for each processor, using the context held by the base scorer.
        ScoreProcessorFactory processor = new ScoreProcessorFactory(context);
        return processor.create(sentenceInput, processorInput, input.getProcessorOptions());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
