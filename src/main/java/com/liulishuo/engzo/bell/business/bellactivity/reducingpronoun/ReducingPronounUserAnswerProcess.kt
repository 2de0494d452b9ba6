/*
 * Records the learner's spoken answer for a reducing-pronoun activity. ActivityRecordProcess does
 * this using the fragment's player, recorder and recorder view, plus a RecordMeta built from the
 * activity data. While recording, the tip text shows a reading guide, and it is cleared when the
 * recorder stops. After a successful result, the base handling runs first, then
 * startInterruptibly.
 */
package com.liulishuo.engzo.bell.business.bellactivity.reducingpronoun

import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.logging.ReducingPronounTag
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen

class ReducingPronounUserAnswerProcess(
    private val pronounData: ReducingPronounData,
    private val view: ReducingPronounFragment
) : ActivityRecordProcess(pronounData,
    view.player, view.recorder,
    RecordMeta(pronounData.spokenText, pronounData.activityType, pronounData.activityId, pronounData.scorerUrl,
        pronounData.segmentType, pronounData.lessonId, pronounData.audioId, pronounData.richText),
    ReducingPronounTag.instance, view.recorderView, view.processTree) {

    override val id: String = "ReducingPronounUserAnswerProcess"

    override fun registerProcessCallbacks() {
        // The base callbacks are registered first, and this listener is added alongside them, not
        // in their place.
        super.registerProcessCallbacks()

        // Adding to the process listeners ties this listener's lifetime to the process.
        processListeners.add(recorder.listen(onPrepare = {
            view.tipText.setText(R.string.bell_rp_read_guide)

        }, onStop = { _, _, _, _ ->
            view.tipText.text = null
        }))

    }

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        // This is called only after the base class has handled the result.
        startInterruptibly()
    }

    companion object
}
