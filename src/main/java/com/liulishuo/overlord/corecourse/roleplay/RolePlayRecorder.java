/*
 * Reacts to one role-play recording session in two steps. After a take finishes, it records an
 * event keyed by the sentence. After scoring succeeds, it builds a UserAudioMetaModel from the
 * sentence, the scorer's report and the collected file, and passes it to deliverMeta. Each
 * override calls the base implementation first.
 */
package com.liulishuo.overlord.corecourse.roleplay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel;
import com.liulishuo.lingodarwin.center.data_event.useraudio.CoreCourseAudio;
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.model.course.AudioModel;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.RecorderReport;
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener;
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult;

/**
 * Records the time of each finished take and delivers one audio meta record per scored attempt.
 */
public class RolePlayRecorder extends SimpleProcessListener<RolePlayScorerInput, ScorerProcessResult> {

    public RolePlayRecorder(Context context, UmsActionHost umsHost) {
        super(context, umsHost);
    }

    @Override
    protected void onRecordSuccess(@NonNull RolePlayScorerInput input, long duration) {
        // The base handling for the take runs before this event is recorded.
        super.onRecordSuccess(input, duration);
        SentenceModel sentence = input.getSentence();
        // The take is filed under the CC_SUPPORT_COMPREHENSION audio kind and keyed by
        // sentence id and lesson id.
        recordEvent(AudioModel.CC_SUPPORT_COMPREHENSION.toInt(), sentence.getId(), sentence.getLessonId(), duration);
    }

    @Override
    protected void onProcessSuccess(@NonNull RolePlayScorerInput input, @NonNull ScorerProcessResult result) {
        super.onProcessSuccess(input, result);
        final SentenceModel sentence = input.getSentence();
        RecorderReport reportModel = result.getReport();
        final int score = reportModel.getScore();
        String spokenText = sentence.getSpokenText();
        UserAudioMetaModel metaModel = new UserAudioMetaModel();
        // Tags the audio as role play for the sentence's act, with an AUDIO resource of the
        // sentence's resource id and no last argument.
        metaModel.setCoreCourse(new CoreCourseAudio(
                ActivityType.Enum.ROLE_PLAY,
                sentence.getActId(),
                CoreCourseAudio.Resource.Kind.AUDIO,
                sentence.getResourceId(),
                null));
        // Both the scorer's raw report and its numeric score are stored, so the full output
        // travels with the score.
        metaModel.setScorerOutput(reportModel.getRawReport());
        metaModel.setScoreNum(score);
        // The file path and duration come from the processing result, not from the duration passed
        // to onRecordSuccess.
        metaModel.setAudioFilePath(result.getCollectFilePath());
        metaModel.setSpokenText(spokenText);
        metaModel.setRecordDuration(result.getDurationInMills());
        deliverMeta(metaModel);
    }
}
