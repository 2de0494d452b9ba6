/*
 * Turns recorder callbacks for a dubbing practice sentence into analytics and stored results.
 * After a recording finishes, onRecordSuccess reports its duration with the slice id and lesson id
 * of the scorer's practiceSlice. After scoring, onProcessSuccess sends the report's sentence info
 * to SyncUserAudioToAlgorithmUtil, then passes a UserAudioMetaModel built from the report to
 * deliverMeta. Both methods call super first, so the base listener's own handling runs before this
 * class adds its work.
 */
package com.liulishuo.lingodarwin.dubbingcourse.recorder

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.VideoCourse
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.dirtybody.SyncUserAudioToAlgorithmUtil
import com.liulishuo.lingodarwin.center.model.course.AudioModel
import com.liulishuo.lingodarwin.center.recorder.base.SimpleProcessListener
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerProcessResult
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel

/**
 * Listener of the dubbing practice's recorder. It reports each finished recording and stores each
 * scored attempt.
 */
class DubbingRecorder(
    context: Context,
    host: UmsActionHost
) : SimpleProcessListener<DubbingSentenceScorer, ScorerProcessResult>(context, host) {

    override fun onRecordSuccess(feedback: DubbingSentenceScorer, duration: Long) {
        super.onRecordSuccess(feedback, duration)

        val sentence: DubbingCoursePracticeSliceModel = feedback.practiceSlice
        recordEvent(
            AudioModel.LINGOME_VIDEO_COURSE.toInt(),
            sentence.id,
            sentence.lessonId,
            duration
        )
    }

    override fun onProcessSuccess(feedback: DubbingSentenceScorer, result: ScorerProcessResult) {
        super.onProcessSuccess(feedback, result)

        val sentence = feedback.practiceSlice
        val report = result.report
        // send result data to algo model
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(9, feedback.practiceSlice.id.toString(), report.sentenceInfo)

        // Each field comes from either the slice or the scorer result. The video course is built
        // from the PRACTICE kind, a fixed string and the slice id, and the duration is stored as a
        // float of milliseconds.
        val model = UserAudioMetaModel().apply {
            setVideoCourse(VideoCourse(
                    VideoCourse.Kind.PRACTICE,
                    "unknownActId",
                    sentence.id))
            setScorerOutput(report.rawReport)
            setScoreNum(report.score)
            setAudioFilePath(result.collectFilePath)
            setSpokenText(sentence.spokenText)
            setRecordDuration(result.durationInMills.toFloat())
        }
        deliverMeta(model)
    }
}
