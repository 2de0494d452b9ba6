/*
 * Records the user's pronunciation of the practice word. It builds a RecordMeta from the activity
 * data: spoken text, type, IDs, scorer URL, segment type and rich text. It passes this meta, along
 * with the fragment's player, recorder, recorder view, process tree and replay button, to
 * ActivityRecordProcess. The subclass adds the target and intervention phoneme labels when
 * listeners are bound. After a successful result it calls startInterruptibly().
 */
package com.liulishuo.engzo.bell.business.process.activity.mppronounpractice

import com.liulishuo.engzo.bell.business.fragment.MPPronounPracticeFragment
import com.liulishuo.engzo.bell.business.logging.MPPronounPracticeActivityLoggerTag
import com.liulishuo.engzo.bell.business.model.activitydata.MPPronounPracticeData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2

class MPPronounPracticeUserAnswerProcess(
        private val practiceData: MPPronounPracticeData,
        private val view: MPPronounPracticeFragment,
        override val id: String = createProcessId(practiceData.activityId)
) : ActivityRecordProcess(
        practiceData,
        view.mediaPlayer,
        view.recorder,
        RecordMeta(
                practiceData.spokenText,
                practiceData.activityType,
                practiceData.activityId,
                practiceData.scorerUrl,
                practiceData.segmentType,
                practiceData.lessonId,
                practiceData.audioId,
                practiceData.richText),
        MPPronounPracticeActivityLoggerTag.instance,
        view.recorderView,
        view.processTree,
        replayVoiceView = view.replayExampleVoice
) {
    companion object {
        /**
         * The id embeds the activity id, for example "abc" gives
         * "MPPronounPracticeUserAnswerProcess_abc", so each activity's record process gets its own
         * id unless the caller passes one.
         */
        fun createProcessId(activityId: String) = "MPPronounPracticeUserAnswerProcess_$activityId"
    }

    override fun bindViewListeners() {
        // The base bindings run first, then the two phoneme labels are filled from practiceData.
        super.bindViewListeners()
        view.targetPhonemeText.text = practiceData.targetPhoneme
        view.interventionPhonemeText.text = practiceData.interventionPhoneme
    }

    override fun handleProcessSuccess2(meta: RecordMeta, success: RecordResult2) {
        // The base handles the record result before startInterruptibly() is called.
        super.handleProcessSuccess2(meta, success)
        startInterruptibly()
    }
}
