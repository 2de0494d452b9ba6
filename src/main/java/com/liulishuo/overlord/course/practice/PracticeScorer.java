/*
 * Builds the scoring processor for a practice session. The recorder framework calls
 * createProcessor with a session, which must be a PracticeScorerInput because it is cast before
 * use. scoreSentence then pairs the target's spoken text and keywords with the sentence model's
 * text and gets a sentence processor from a new ScorerFactory.
 */
package com.liulishuo.overlord.course.practice;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.base.PermissionRequester;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecorder;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

public class PracticeScorer extends ScorerRecorder {
    /**
     * Package-visible so PracticeScorerInput can use it to name its cache and files directories.
     * The scorer name and the storage folder therefore stay the same string.
     */
    static final String NAME = "practice";

    public PracticeScorer(Context context, PermissionRequester permissionRequester) {
        super(context, permissionRequester);
    }

    @Override
    public ScorerProcessor createProcessor(ScorerSession scorerInput) {
        return scoreSentence((PracticeScorerInput) scorerInput);
    }

    /**
     * The spoken text and keywords come from the target SentenceScorerInput, but the reference
     * text comes from the SentenceModel. isPersistent is passed straight through to the factory.
     */
    public ScorerProcessor scoreSentence(PracticeScorerInput input) {
        SentenceScorerInput sentenceInput = input.getTarget();

        ScorerProcessor.ScorerText processorInput = new ScorerProcessor.ScorerText(
                sentenceInput.getSpokenText(),
                input.getSentence().getText(),
                sentenceInput.getKeywords()
        );

        ScorerFactory processor = new ScorerFactory(context);
        return processor.createSentenceProcessor(sentenceInput, processorInput, input.isPersistent());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
