/*
 * Builds scoring processors for role-play sessions: the base recorder asks createProcessor for one
 * per session, and this class makes a sentence processor from the session's target. The processor
 * is given the target's spoken text and the sentence's display text.
 */
package com.liulishuo.overlord.corecourse.roleplay;

import android.content.Context;

import com.liulishuo.lingodarwin.center.recorder.processor.ScorerFactory;
import com.liulishuo.lingodarwin.center.recorder.processor.ScorerProcessor;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerRecorder;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerSession;
import com.liulishuo.lingodarwin.center.recorder.scorer.SentenceScorerInput;

public class RolePlayScorer extends ScorerRecorder {

    @Override
    public ScorerProcessor createProcessor(ScorerSession scorerInput) {
        // The cast requires every session handed to this scorer to be a RolePlayScorerInput; any
        // other type throws ClassCastException.
        return createRolePlayProcessor((RolePlayScorerInput) scorerInput);
    }

    public RolePlayScorer(Context context) {
        super(context);
    }

    public ScorerProcessor createRolePlayProcessor(RolePlayScorerInput input) {
        SentenceScorerInput target = input.getTarget();
        ScorerProcessor.ScorerText scorerText = new ScorerProcessor.ScorerText(target.getSpokenText(),
                input.getSentence().getText(), null);
        return new ScorerFactory(context).createSentenceProcessor(target, scorerText, input.isPersistent());
    }

    @Override
    public String getName() {
        // A fixed identifier for this scorer.
        return "ccRp";
    }
}
