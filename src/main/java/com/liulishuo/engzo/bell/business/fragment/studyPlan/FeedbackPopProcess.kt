/*
 * Runs as a process step that decides whether to open the feedback pop-up activity. On start it
 * finishes at once if the store reports a recent pop, or if the model says no popup is needed.
 * Otherwise it launches the activity and posts no finish event itself. The resume, pause and
 * finish hooks do nothing.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import com.liulishuo.engzo.bell.business.activity.FeedbackPopActivity
import com.liulishuo.engzo.bell.business.logging.BellStudyPlanTag
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopModel
import com.liulishuo.engzo.bell.business.userFeedback.FeedbackPopStore
import com.liulishuo.engzo.bell.core.process.BaseProcess

class FeedbackPopProcess(
        private val fragment: StudyPlanFragment,
        data: FeedbackPopModel
) : BaseProcess() {

    private val feedbackPopModel: FeedbackPopModel = data

    /**
     * The timestamp suffix gives instances created in different milliseconds different ids.
     */
    private val baseId = "FeedbackPopProcess_${System.currentTimeMillis()}"

    override val id: String = baseId

    override fun onResume() {
      // NA
    }

    override fun onPause() {
        // NA
    }

    override fun onStart() {
        // The recent-pop check comes before the model flag, so a needed popup is still skipped if
        // one was shown recently.
        if (FeedbackPopStore.wasPoppedRecently()) {
            BellStudyPlanTag.instance.debug("feedback pop shown so just finish")
            postFinishEvent()

            return
        }

        BellStudyPlanTag.instance.debug("show feedback pop? ${feedbackPopModel.needPopup}")
        if (feedbackPopModel.needPopup) {
            // This is the only path in onStart without a postFinishEvent call.
            FeedbackPopActivity.launch(fragment.requireActivity(), feedbackPopModel)
        } else {
            postFinishEvent()
        }
    }

    override fun onFinish() {
        // NA
    }
}
