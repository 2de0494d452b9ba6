package com.liulishuo.overlord.course.quiz;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.base.RecordListener;
import com.liulishuo.lingodarwin.center.recorder.processor.ScoreProcessor;
import com.liulishuo.lingodarwin.center.recorder.processor.ScoreProcessorFactory;
import com.liulishuo.lingodarwin.center.recorder.scorer.BaseScorer;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

/**
 * Generic over QuizScorerInput, so no cast is needed; the name "quiz" must match the folder used
 * in QuizScorerInput.
 */
public class QuizScorer extends BaseScorer<QuizScorerInput> {

    public QuizScorer(Context context, RecordListener recordListener) {
        super(context, recordListener);
    }

    @Override
    public ScoreProcessor createProcessor(QuizScorerInput scorerInput) {
        SentenceScorerInput sentenceInput = scorerInput.getInput();

        // The reference text is the sentence model's text; the spoken text and keywords come from
        // the wrapped sentence input.
        ScoreProcessor.Config processorInput = new ScoreProcessor.Config(
                sentenceInput.getSpokenText(),
                scorerInput.getSentence().getText(),
                sentenceInput.getKeywords()
        );

        ScoreProcessorFactory processor = new ScoreProcessorFactory(context);
        return processor.create(sentenceInput, processorInput, scorerInput.getProcessorOptions());
    }

    @Override
    public String getName() {
        return "quiz";
    }

}
