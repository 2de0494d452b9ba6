/*
 * Handles the callbacks of one quiz recording session, in the same way as the practice recorder. A
 * successful recording logs a quiz-tagged event with the sentence id, the lesson id and the
 * duration. A successful scoring run uploads the report's sentence info and builds a
 * UserAudioMetaModel of kind QUIZ for deliverMeta. Each handler calls the superclass before its
 * own steps.
 */
package com.liulishuo.overlord.course.quiz;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.dirtybody.SyncUserAudioToAlgorithmUtil;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport;
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;

public class QuizRecorder extends SimpleProcessListener<QuizScorerInput, ScorerProcessResult> {
    public QuizRecorder(@NonNull Context context, UmsActionHost umsActionHost) {
        super(context, umsActionHost);
    }

    /**
     * Logs right after recording, before scoring. The AudioModel.Quiz code separates these events
     * from practice ones.
     */
    @Override
    protected void onRecordSuccess(@NonNull QuizScorerInput scorerInput, long recordDuration) {
        super.onRecordSuccess(scorerInput, recordDuration);
        recordEvent(AudioModel.Quiz.toInt(), scorerInput.getSentence().getId(),
                scorerInput.getSentence().getLessonId(), recordDuration);
    }

    @Override
    protected void onProcessSuccess(@NonNull QuizScorerInput scorerInput, @NonNull ScorerProcessResult scorerOutput) {
        super.onProcessSuccess(scorerInput, scorerOutput);

        SentenceModel sentence = scorerInput.getSentence();

        RecorderReport result = scorerOutput.getReport();

        // Uses the same fixed first argument 8 as the practice recorder. Only the sentence id and
        // the report's sentence info differ between calls.
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(
                8,
                scorerInput.getSentence().getId(),
                result.getSentenceInfo()
        );

        int score = result.getScore();

        // The metadata links the clip to the quiz kind, act id and sentence id. The score and the
        // raw report both come from one report object.
        UserAudioMetaModel userAudioMetaModel = new UserAudioMetaModel();
        userAudioMetaModel.setAudioCourse(
                new AudioCourse(AudioCourse.Kind.QUIZ, sentence.getActId(), sentence.getId()));
        userAudioMetaModel.setScorerOutput(result.getRawReport());
        userAudioMetaModel.setScoreNum(score);
        userAudioMetaModel.setAudioFilePath(scorerOutput.getCollectFilePath());
        userAudioMetaModel.setSpokenText(sentence.getSpokenText());
        // Duration is taken from the scorer output, not from the recordDuration seen in
        // onRecordSuccess.
        userAudioMetaModel.setRecordDuration(scorerOutput.getDurationInMills());
        deliverMeta(userAudioMetaModel);
    }

}
