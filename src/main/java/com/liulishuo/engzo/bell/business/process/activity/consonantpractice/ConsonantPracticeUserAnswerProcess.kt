/*
 * Records the user speaking the activity text and passes the scored result on. It extends
 * ActivityRecordProcess with a RecordMeta built from the activity data. Its id comes from
 * buildProcessId, so the result process can find it. A recorder listener shows and enables the
 * thumbnail on prepare and disables it on stop. Pausing during recording or scoring cancels the
 * recorder, and resuming starts recording again with the player.
 */
package com.liulishuo.engzo.bell.business.process.activity.consonantpractice

import android.view.View
import com.liulishuo.engzo.bell.business.logging.ConsonantPracticeActivityTag
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.business.process.ActivityRecordProcess
import com.liulishuo.engzo.bell.business.recorder.RecordMeta
import com.liulishuo.engzo.bell.business.recorder.RecordResult2
import com.liulishuo.engzo.bell.business.recorder.listen

class ConsonantPracticeUserAnswerProcess(
    data: PhonemePracticeData,
    private val slice: ConsonantPracticeUserAnswerSlice
) : ActivityRecordProcess(
    data, slice.player, slice.recorder, RecordMeta(
        data.spokenText,
        data.activityType,
        data.activityId,
        data.scorerUrl,
        data.segmentType
    ), ConsonantPracticeActivityTag, slice.recorderView, slice.processTree
) {
    override val id = buildProcessId(data.activityId)

    /**
     * Set only when onPause cancelled an active recording or scoring, so onResume restarts just
     * that case and clears the flag first.
     */
    private var pausedWhilePlaying = false

    override fun onFinish() {
        // The thumbnail takes no taps once the recording step is over.
        slice.thumbnailLayout.isEnabled = false
        super.onFinish()
    }

    override fun registerProcessCallbacks() {
        super.registerProcessCallbacks()
        processListeners.add(slice.recorder.listen(
            onPrepare = {
                slice.thumbnailLayout.visibility = View.VISIBLE
                slice.thumbnailLayout.isEnabled = true
            },
            onStop = { _, _, _, _ ->
                if (!paused) {
                    // When the stop comes from a pause, the thumbnail stays visible and is only
                    // disabled.
                    slice.thumbnailLayout.visibility = View.INVISIBLE
                }
                slice.thumbnailLayout.isEnabled = false
            }
        ))
    }

    override fun onPause() {
        super.onPause()
        if (slice.recorder.isRecording() || slice.recorder.isProcessing()) {
            pausedWhilePlaying = true
            slice.recorder.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false
            startRecordingWithPlayer()
        }
    }

    override fun handleProcessSuccess2(meta: RecordMeta, recordResult: RecordResult2) {
        super.handleProcessSuccess2(meta, recordResult)
        // The base class handles the result before startInterruptibly is called.
        startInterruptibly()
    }

    companion object {
        /**
         * ConsonantPracticeResultProcess uses this same id to look the process up and to switch
         * back to it.
         */
        fun buildProcessId(activityId: String) = "ConsonantPracticeUserAnswerProcess_$activityId"
    }
}
