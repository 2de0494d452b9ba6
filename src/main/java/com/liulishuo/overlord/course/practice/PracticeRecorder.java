package com.liulishuo.overlord.course.practice;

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
 * Recorder for practice sentences: after scoring it uploads the algorithm data and saves a user
 * audio meta record tagged as a practice course.
 */
public class PracticeRecorder extends BaseRecorder<PracticeScorerInput, ScorerOutput> {
    public PracticeRecorder(@NonNull Context context, UmsActionHost umsActionHost) {
        super(context, umsActionHost);
    }

    @Override
    protected void onRecordFinished(@NonNull PracticeScorerInput scorerInput, long recordDuration) {
        // The base recorder's bookkeeping runs before the duration is reported.
        super.onRecordFinished(scorerInput, recordDuration);
        reportRecordDuration(AudioModel.Practice.toInt(), scorerInput.getSentence().getId(),
                scorerInput.getSentence().getLessonId(), recordDuration);
    }

    @Override
    protected void onScoreFinished(@NonNull PracticeScorerInput scorerInput, @NonNull ScorerOutput scorerOutput) {
        super.onScoreFinished(scorerInput, scorerOutput);

        ScoreResult result = scorerOutput.getResult();

        // The first argument 8 is passed as is; the sentence id and the scorer's algorithm data go
        // with it.
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(
                8,
                scorerInput.getSentence().getId(),
                result.getAlgorithmData()
        );

        int score = result.getScore();

        SentenceModel sentenceModel = scorerInput.getSentence();

        UserAudioMetaModel userAudioMetaModel = new UserAudioMetaModel();
        // The audio course pairs the act id with the sentence id under the practice kind, which is
        // what ties the saved record to this sentence.
        userAudioMetaModel.setAudioCourse(
                new AudioCourse(AudioCourse.Kind.PRACTICE, sentenceModel.getActId(),
                        sentenceModel.getId()));
        userAudioMetaModel.setScorerOutput(result.getRawOutput());
        userAudioMetaModel.setScoreNum(score);
        userAudioMetaModel.setAudioFilePath(scorerOutput.getAudioFilePath());
        userAudioMetaModel.setSpokenText(sentenceModel.getSpokenText());
        // The duration comes from the scorer output, not from the recordDuration reported in
        // onRecordFinished.
        userAudioMetaModel.setRecordDuration(scorerOutput.getRecordDuration());
        saveUserAudioMeta(userAudioMetaModel);
    }

}
