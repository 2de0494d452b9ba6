/*
 * Creates the scoring processor for a quiz session. The class is typed with QuizScorerInput, so
 * createProcessor receives that type with no cast. It combines the target's spoken text and
 * keywords with the sentence model's text and asks a new ScorerFactory for a sentence processor,
 * passing the session's persistence flag.
 */
package com.liulishuo.overlord.course.quiz;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecorder;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

public class QuizScorer extends ScorerRecorder<QuizScorerInput> {

    public QuizScorer(Context context, PermissionRequester permissionRequester) {
        super(context, permissionRequester);
    }

    /**
     * The reference text is read from the SentenceModel. The spoken text and keywords are read
     * from the SentenceScorerInput target.
     */
    @Override
    public ScorerProcessor createProcessor(QuizScorerInput scorerInput) {
        SentenceScorerInput sentenceInput = scorerInput.getTarget();

        ScorerProcessor.ScorerText processorInput = new ScorerProcessor.ScorerText(
                sentenceInput.getSpokenText(),
                scorerInput.getSentence().getText(),
                sentenceInput.getKeywords()
        );

        ScorerFactory processor = new ScorerFactory(context);
        return processor.createSentenceProcessor(sentenceInput, processorInput, scorerInput.isPersistent());
    }

    /**
     * Uses the same literal that QuizScorerInput uses for its cache and files directories.
     */
    @Override
    public String getName() {
        return "quiz";
    }

}
