/*
 * Records and scores the learner's spoken answer for an intonation-in-group item by handing the
 * work to ActivityRecordProcess, which is configured from the activity data and slice.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroup

import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2

/**
 * The RecordMeta copies the spoken text, activity, lesson and audio ids, segment type, rich text
 * and scorer URL from data, so each recording carries this activity's identity. The player,
 * recorder, recorder view and process tree come straight from the slice.
 */
class IntonationUserAnswerProcess(
        data: IntonationInGroupData,
        slice: IntonationUserAnswerSlice,
        override val id: String = "IntonationUserAnswer") :
        ActivityRecordProcess(
                data,
                slice.player,
                slice.recorder,
                meta = RecordMeta(data.spokenText,
                        activityType = data.activityType,
                        activityId = data.activityId,
                        segmentType = data.segmentType,
                        lessonId = data.lessonId,
                        audioId = data.audioId,
                        richText = data.richText,
                        scorerUrl = data.scorerUrl),
                logger = IntonationInGroupActivityTag.instance,
                recorderView = slice.recorderView,
                processTree = slice.processTree) {
    /**
     * The base handling runs first and finish comes after it; this override ends the process only
     * on the success path.
     */
    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        finish()
    }

    companion object
}
