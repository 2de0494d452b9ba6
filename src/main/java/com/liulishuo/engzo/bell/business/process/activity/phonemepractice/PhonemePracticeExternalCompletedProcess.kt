/*
 * Shows the end-of-practice screen: it logs the show action, tells the listener the practice is
 * finished, hides the halo and skip button, plays a tip sound and shows the completion texts. Only
 * a tap on tvComplete calls startInterruptibly, so if tvComplete is null, nothing here ever calls
 * it.
 */
package com.liulishuo.engzo.bell.business.process.activity.phonemepractice

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.engzo.bell.business.model.activitydata.PhonemePracticeData
import com.liulishuo.engzo.bell.core.process.InterruptibleProcess
import com.liulishuo.lingodarwin.center.media.AssetPlayableSource
import com.liulishuo.lingodarwin.ui.util.makeGone
import com.liulishuo.lingodarwin.ui.util.makeVisible
import com.liulishuo.thanos.user.behavior.BehaviorTracker

class PhonemePracticeExternalCompletedProcess(
        private val view: PhonemePracticeListener,
        private val data: PhonemePracticeData,
        private val slice: PhonemePracticeCompletedSlice
) : InterruptibleProcess() {

    /**
     * The activity id is appended so that each activity gets its own process id.
     */
    override val id = "PhonemePracticeExternalCompletedProcess_${data.activityId}"

    override fun onStart() {
        super.onStart()

        slice.ums?.doUmsAction("show_finish_ai_tutor")

        view.onPracticeFinished()

        slice.haloView?.makeGone()
        slice.hideSkipButton()

        slice.player.playSingleMedia(AssetPlayableSource("bell_external_lesson_completed_tip.aac"))
        slice.tvCompleteTips?.makeVisible()
        slice.tvComplete?.makeVisible()
        // The tap logs the click action before startInterruptibly, and the audio tip does not need
        // to finish first.
        slice.tvComplete?.setOnClickListener {
            slice.ums?.doUmsAction("click_finish_ai_tutor")

            startInterruptibly()

            BehaviorTracker.instance.trackClick(it)
        }
    }
}
