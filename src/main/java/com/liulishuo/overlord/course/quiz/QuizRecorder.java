package com.liulishuo.overlord.course.quiz;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.AudioCourse;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.dirtybody.SyncUserAudioToAlgorithmUtil;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder;
import com.liulishuo.lingodarwin.center.recorder.base.ScoreResult;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerOutput;

/**
 * Recorder for quiz sentences; it does the same steps as the practice recorder, tagged as a quiz.
 */
public class QuizRecorder extends BaseRecorder<QuizScorerInput, ScorerOutput> {
    public QuizRecorder(@NonNull Context context, UmsActionHost umsActionHost) {
        super(context, umsActionHost);
    }

    @Override
    protected void onRecordFinished(@NonNull QuizScorerInput scorerInput, long recordDuration) {
        // The base bookkeeping runs first, then the duration is reported under the quiz audio
        // model.
        super.onRecordFinished(scorerInput, recordDuration);
        reportRecordDuration(AudioModel.Quiz.toInt(), scorerInput.getSentence().getId(),
                scorerInput.getSentence().getLessonId(), recordDuration);
    }

    @Override
    protected void onScoreFinished(@NonNull QuizScorerInput scorerInput, @NonNull ScorerOutput scorerOutput) {
        super.onScoreFinished(scorerInput, scorerOutput);

        SentenceModel sentence = scorerInput.getSentence();

        ScoreResult result = scorerOutput.getResult();

        // The upload uses the same fixed first argument 8 as the practice recorder.
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(
                8,
                scorerInput.getSentence().getId(),
                result.getAlgorithmData()
        );

        int score = result.getScore();

        UserAudioMetaModel userAudioMetaModel = new UserAudioMetaModel();
        // The record is keyed by act id and sentence id under the quiz kind.
        userAudioMetaModel.setAudioCourse(
                new AudioCourse(AudioCourse.Kind.QUIZ, sentence.getActId(), sentence.getId()));
        userAudioMetaModel.setScorerOutput(result.getRawOutput());
        userAudioMetaModel.setScoreNum(score);
        userAudioMetaModel.setAudioFilePath(scorerOutput.getAudioFilePath());
        userAudioMetaModel.setSpokenText(sentence.getSpokenText());
        // The duration stored is the one from the scorer output.
        userAudioMetaModel.setRecordDuration(scorerOutput.getRecordDuration());
        saveUserAudioMeta(userAudioMetaModel);
    }

}
