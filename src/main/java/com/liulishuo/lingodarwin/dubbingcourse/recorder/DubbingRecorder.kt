package com.liulishuo.lingodarwin.dubbingcourse.recorder

import android.content.Context
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import com.liulishuo.lingodarwin.center.data_event.VideoCourse
import com.liulishuo.lingodarwin.center.data_event.model.UserAudioMetaModel
import com.liulishuo.lingodarwin.center.dirtybody.SyncUserAudioToAlgorithmUtil
import com.liulishuo.lingodarwin.center.model.course.AudioModel
import com.liulishuo.lingodarwin.center.recorder.base.BaseRecorder
import com.liulishuo.lingodarwin.center.recorder.base.Report
import com.liulishuo.lingodarwin.center.recorder.scorer.ScorerResult
import com.liulishuo.lingodarwin.dubbingcourse.models.DubbingCoursePracticeSliceModel

/**
 * Recorder for dubbing practice slices. It reports each finished recording and stores each scored
 * attempt.
 */
class DubbingRecorder(
    context: Context,
    host: UmsActionHost
) : BaseRecorder<DubbingSentenceScorer, ScorerResult>(context, host) {

    /**
     * The base stop handling runs first. Then a record event is sent with the slice id, lesson id
     * and duration.
     */
    override fun onRecordStop(feedback: DubbingSentenceScorer, duration: Long) {
        super.onRecordStop(feedback, duration)

        val sentence: DubbingCoursePracticeSliceModel = feedback.practiceSlice
        sendRecordEvent(
            AudioModel.LINGOME_VIDEO_COURSE.toInt(),
            sentence.id,
            sentence.lessonId,
            duration
        )
    }

    override fun onScoreResult(feedback: DubbingSentenceScorer, result: ScorerResult) {
        super.onScoreResult(feedback, result)

        val sentence = feedback.practiceSlice
        val report: Report = result.report
        // send result data to algo model
        SyncUserAudioToAlgorithmUtil.uploadUserAudio(9, feedback.practiceSlice.id.toString(), report.sentenceInfo)

        // A fixed activity id string is sent with the slice id. The score, scorer output, audio
        // path, spoken text and duration all come from this attempt's result.
        val model = UserAudioMetaModel().apply {
            setVideoCourse(VideoCourse(
                    VideoCourse.Kind.PRACTICE,
                    "unknownActId",
                    sentence.id))
            setScorerOutput(report.scorerOutput)
            setScoreNum(report.score)
            setAudioFilePath(result.audioFilePath)
            setSpokenText(sentence.spokenText)
            setRecordDuration(result.recordDuration)
        }
        // Persists the attempt's metadata after the algorithm upload has been started.
        saveUserAudio(model)
    }
}
