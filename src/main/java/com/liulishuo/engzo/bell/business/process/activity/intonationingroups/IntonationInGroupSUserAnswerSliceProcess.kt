/*
 * Re-records one part of the sentence, chosen by the wrongSliceIndex of the show-result process in
 * the same process tree. During callback registration, the base registration runs first. Then the
 * recorder's meta is replaced with one built from that part's spoken text, scorer URL and rich
 * text. The remaining fields still come from the activity data. Every successful recording
 * switches the tree back to the show-result process.
 */
package com.liulishuo.engzo.bell.business.process.activity.intonationingroups

import com.liulishuo.engzo.bell.business.logging.IntonationInGroupActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.IntonationInGroupSData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.process.activity.intonationingroup.IntonationUserAnswerSlice
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2

class IntonationInGroupSUserAnswerSliceProcess(
    private val data: IntonationInGroupSData,
    private val slice: IntonationUserAnswerSlice,
    override val id: String = "IntonationInGroupSUserAnswerSliceProcess"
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
    override fun registerProcessCallbacks() {
        super.registerProcessCallbacks()
        submitAnswerSlice()
    }

    // Prepares the recorder for the question part the show-result process points at.
    private fun submitAnswerSlice() {
        // The index is read once, so both lists are looked up at the same position.
        val index = resultIndex
        // setRecordMeta is called only when both questionAudios and questionParts have an entry at
        // this index. For example, an index of 2 with only two question parts leaves the
        // recorder's meta as it was.
        data.questionAudios.getOrNull(index)?.also { item ->
            data.questionParts.getOrNull(index)?.also { meta ->
                recorder.setRecordMeta(RecordMeta(
                        item.spoken_text,
                        data.activityType,
                        data.activityId,
                        item.scorer_url,
                        data.segmentType,
                        data.lessonId,
                        data.audioId,
                        meta.rich_text))
            }
        }
    }

    /**
     * The show-result process is looked up by id on each read, so the value is its current
     * wrongSliceIndex.
     */
    private val resultIndex: Int
        get() = slice.processTree.getProcess<IntonationInGroupSShowResultProcess>("IntonationInGroupSShowResultProcess").wrongSliceIndex

    /**
     * There is no skip flag here, unlike the whole-sentence process. Every success returns to the
     * show-result process.
     */
    override fun handleProcessSuccess2(meta: RecordMeta, result: RecordResult2) {
        super.handleProcessSuccess2(meta, result)
        processTree.switchProcess(
                arrayOf("IntonationInGroupSUserAnswerSliceProcess"),
                "IntonationInGroupSShowResultProcess"
        )
    }

    companion object
}
