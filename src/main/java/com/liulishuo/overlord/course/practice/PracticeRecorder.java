/*
 * Handles the callbacks of one practice recording session. When a recording succeeds, it logs an
 * event tagged as practice with the sentence id, the lesson id and the recorder's duration. When
 * scoring succeeds, it uploads the sentence info from the report. It then fills a
 * UserAudioMetaModel from the sentence and the scorer output and passes it to deliverMeta. Each
 * handler calls the superclass first, so the base listener's work runs before these practice
 * steps.
 */
package com.liulishuo.overlord.course.practice;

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

public class PracticeRecorder extends SimpleProcessListener<PracticeScorerInput, ScorerProcessResult> {
    public PracticeRecorder(@NonNull Context context, UmsActionHost umsActionHost) {
        super(context, umsActionHost);
    }

    /**
     * Runs once the recorder has a finished clip, and logs before any scoring result exists.
     * recordDuration goes into the event unchanged.
     */
    @Override
    protected void onRecordSuccess(@NonNull PracticeScorerInput scorerInput, long recordDuration) {
        super.onRecordSuccess(scorerInput, recordDuration);
        recordEvent(AudioModel.Practice.toInt(), scorerInput.getSentence().getId(),
                scorerInput.getSentence().getLessonId(), recordDuration);
    }

    @Override
    protected void onProcessSuccess(@NonNull PracticeScorerInput scorerInput, @NonNull ScorerProcessResult scorerOutput) {
        super.onProcessSuccess(scorerInput, scorerOutput);

        RecorderReport result = scorerOutput.getReport();

        // The first argument is the fixed value 8, the same value QuizRecorder passes. The
        // sentence id and the report's sentence info identify what is uploaded.
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(
                8,
                scorerInput.getSentence().getId(),
                result.getSentenceInfo()
        );

        int score = result.getScore();

        SentenceModel sentenceModel = scorerInput.getSentence();

        // The metadata ties the clip to the practice kind plus the sentence's act id and sentence
        // id. It carries both the raw report and the integer score from the same report, so the
        // two always describe one scoring run.
        UserAudioMetaModel userAudioMetaModel = new UserAudioMetaModel();
        userAudioMetaModel.setAudioCourse(
                new AudioCourse(AudioCourse.Kind.PRACTICE, sentenceModel.getActId(),
                        sentenceModel.getId()));
        userAudioMetaModel.setScorerOutput(result.getRawReport());
        userAudioMetaModel.setScoreNum(score);
        // The file path is the scorer output's collect path, which comes from the session's
        // timestamped collect file rather than the playback file.
        userAudioMetaModel.setAudioFilePath(scorerOutput.getCollectFilePath());
        userAudioMetaModel.setSpokenText(sentenceModel.getSpokenText());
        // The duration comes from the scorer output, not from the recordDuration reported in
        // onRecordSuccess.
        userAudioMetaModel.setRecordDuration(scorerOutput.getDurationInMills());
        // Delivered only after every field is set. A field set after this call would not be in the
        // delivered model unless the receiver keeps the reference.
        deliverMeta(userAudioMetaModel);
    }

}
