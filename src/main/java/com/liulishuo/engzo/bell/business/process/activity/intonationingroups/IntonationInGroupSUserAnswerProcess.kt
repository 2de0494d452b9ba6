/*
 * Records the user's reading of the whole sentence, using a RecordMeta built from the
 * sentence-level fields of the activity data. After a successful recording, the base success
 * handling runs first. Then the skipResult flag, fixed at construction, decides the next step:
 * either this process continues directly, or the process tree switches to the show-result process.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroups

import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationUserAnswerSlice
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2

class IntonationInGroupSUserAnswerProcess(
    data: IntonationInGroupSData,
    slice: IntonationUserAnswerSlice,
    private val skipResult: Boolean,
    override val id: String = "IntonationInGroupSUserAnswerProcess"

) : ActivityRecordProcess(data, slice.player, slice.recorder,
        RecordMeta(
                data.spokenText,
                data.activityType,
                data.activityId,
                data.scorerUrl,
                data.segmentType,
                data.lessonId,
                data.audioId,
                data.richText),
        IntonationInGroupActivityTag.instance, slice.recorderView, slice.processTree
) {
    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        // The base handling runs before either branch, so it happens whether or not the result is
        // shown.
        super.handleProcessSuccess2(meta, result)
        if (skipResult) {
            startInterruptibly()
        } else {
            // The first string matches this class's default id. The second string names the
            // process the tree switches to.
            processTree.switchProcess(
                    arrayOf("IntonationInGroupSUserAnswerProcess"),
                    "IntonationInGroupSShowResultProcess"
            )
        }
    }

    companion object
}
