/*
 * Sets up the recorded practice step of a loss-of-plosion activity. It copies the activity's
 * spoken text, IDs, scorer URL and rich text into a RecordMeta and passes it, with the player,
 * recorder, logger, optional recorder view and process tree, to ActivityRecordProcess. Its own
 * behavior is a per-activity id and a call to startInterruptibly() after the base class handles
 * each successful result.
 */
package com.liulishuo.engzo.bell.business.process.activity.lossofplosion

import com.liulishuo.engzo.bell.business.logging.BaseLogger
import com.liulishuo.engzo.bell.business.model.activitydata.LossOfPlosionData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.BellRecorder
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView
import com.liulishuo.engzo.bell.core.process.ProcessTree
import com.liulishuo.lingodarwin.center.media.CouchPlayer

class LossOfPlosionPracticeProcess(
    private val data: LossOfPlosionData,
    player: CouchPlayer,
    recorder: BellRecorder,
    logger: BaseLogger,
    view: BellAIRecorderView?,
    processTree: ProcessTree
) : ActivityRecordProcess(
    data = data,
    player = player,
    recorder = recorder,
    meta = RecordMeta(
        spokenText = data.spokenText,
        activityType = data.activityType,
        activityId = data.activityId,
        scorerUrl = data.scorerUrl,
        segmentType = data.segmentType,
        lessonId = data.lessonId,
        audioId = data.audioId,
        richText = data.richText
    ),
    logger = logger,
    recorderView = view,
    processTree = processTree
) {
    /**
     * Built from activityId, so distinct activities get distinct ids; activityId "a1" gives
     * "LossOfPlosionPracticeProcessa1".
     */
    override val id: String = makeProcessId(data.activityId)

    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        startInterruptibly()
    }

    companion object {
        /**
         * On the companion so other code can build the same id from an activityId without an
         * instance.
         */
        fun makeProcessId(activityId: String) = "LossOfPlosionPracticeProcess$activityId"

    }
}
