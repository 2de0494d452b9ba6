/*
 * Records and scores the user's spoken answer in the syllable stress activity. It hands the
 * fragment's player, recorder, recorder view and process tree to ActivityRecordProcess, along with
 * a RecordMeta built from the activity data. It adds a recorder listener that shows a tip on
 * prepare and clears it on stop. After a successful result it lets the base class handle it and
 * then calls startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.process.activity.syllablestress

import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.common.showTransAni
import com.liulishuo.engzo.bell.business.fragment.SyllableStressFragment
import com.liulishuo.engzo.bell.business.logging.SyllableStressActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.SyllableStressData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen
import com.liulishuo.lingodarwin.center.media.MediaPlayer2
import com.liulishuo.lingodarwin.center.util.toPx

/**
 * scorerUrl is force-unwrapped, so building this process throws a NullPointerException when the
 * data has no scorer URL.
 */
class SyllableStressUserAnswerProcess(
        private val data: SyllableStressData,
        private val view: SyllableStressFragment
) : ActivityRecordProcess(
        data,
        view.player,
        view.recorder, RecordMeta(data.spokenText, data.activityType,
        data.activityId, data.scorerUrl!!, data.segmentType,
        data.lessonId, data.audioId, data.richText),
        SyllableStressActivityTag,
        view.recorderView,
        view.processTree,
        true) {

    override val id = "SyllableStressUserAnswerProcess"

    override fun registerProcessCallbacks() {
        // The base callbacks are registered first, and this recorder listener is added after them
        // to the same processListeners.
        super.registerProcessCallbacks()
        processListeners.add(recorder.listen(onPrepare = {
            view.tipText.setText(R.string.bell_attention_syllable_stress)
            view.tipText.showTransAni(0f, (-5).toPx())
        },
                onStop = { _, _, _, _ ->
                    view.tipText.text = null
                }))
    }

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        // The base handling of the result runs before startInterruptibly is called.
        super.handleProcessSuccess2(meta, result)
        startInterruptibly()
    }

    companion object
}
