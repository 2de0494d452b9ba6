/*
 * Runs the recording step of a consecutive-linkings item. ActivityRecordProcess gets the
 * fragment's player, recorder, recorder view and process tree, plus a RecordMeta built field by
 * field from the data. On top of the base behaviour, a tip text shows the read guide while the
 * recorder prepares and is cleared when it stops. After the base class has handled a successful
 * result, startInterruptibly is called.
 */
package com.liulishuo.engzo.bell.business.process.activity.consecutivelinkings

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsFragment
import com.liulishuo.engzo.bell.business.bellactivity.consecutivelinkings.ConsecutiveLinkingsLogger
import com.liulishuo.engzo.bell.business.model.activitydata.ConsecutiveLinkingsData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen

class ConsecutiveLinkingsUserAnswerProcess(
        data: ConsecutiveLinkingsData,
        view: ConsecutiveLinkingsFragment)
    : ActivityRecordProcess(data,
        view.player,
        view.recorder,
        RecordMeta(data.spokenText,
                data.activityType,
                data.activityId,
                data.scorerUrl,
                data.segmentType,
                data.lessonId,
                data.audioId,
                data.richText),
        ConsecutiveLinkingsLogger.instance,
        view.recorderView,
        view.processTree,
        true) {
    private val linkingsData: ConsecutiveLinkingsData = data
    private val bellView: ConsecutiveLinkingsFragment = view

    override val id: String = "ConsecutiveLinkingsUserAnswerProcess"

    override fun registerProcessCallbacks() {
        super.registerProcessCallbacks()

        // Registered in processListeners rather than held directly, so the base class owns the
        // listener alongside its own.
        processListeners.add(recorder.listen(onPrepare = {
            bellView.tipText.setText(BellResources.BellStrings.bell_read_guide)
        }, onStop = { _, _, _, _ ->
            bellView.tipText.text = null
        }))
    }

    /**
     * The base handling runs first, so its processing of the result is finished before
     * startInterruptibly is called.
     */
    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)

        startInterruptibly()
    }

    companion object
}
