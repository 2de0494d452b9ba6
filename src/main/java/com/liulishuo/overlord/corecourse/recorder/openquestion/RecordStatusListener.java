/*
 * Listener for open-question recordings: on success it keeps the base class's handling, then
 * records an event typed OPEN_QUESTION with the sentence id, lesson id and recording duration
 * taken from the RecordRequest.
 */
package com.liulishuo.overlord.corecourse.recorder.openquestion;

import android.content.Context;

import androidx.annotation.NonNull;

import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost;
import com.liulishuo.lingodarwin.center.data_event.core_course.ActivityType;
import com.liulishuo.lingodarwin.center.model.course.SentenceModel;
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener;

public class RecordStatusListener extends SimpleProcessListener<RecordRequest, RecordResult2> {

    public RecordStatusListener(Context context, UmsActionHost umsHost) {
        super(context, umsHost);
    }

    @Override
    protected void onRecordSuccess(@NonNull RecordRequest meta, long duration) {
        // The base handling runs first; the extra event uses the request's sentence, so a request
        // built with a null SentenceModel would throw here.
        super.onRecordSuccess(meta, duration);
        SentenceModel sentenceModel = meta.getSentenceModel();
        recordEvent(
                ActivityType.Enum.OPEN_QUESTION.getValue(),
                sentenceModel.getId(),
                sentenceModel.getLessonId(),
                duration
        );
    }
}
