/*
 * Drives one FeedbackPopup across a question set: start opens it in one of two states chosen at
 * random, and each onFinish callback from the popup advances a counter that decides when
 * onAllFinish runs.
 */
package com.liulishuo.engzo.bell.business.userFeedback

import android.view.View
import com.liulishuo.lingodarwin.center.base.ums.UmsActionHost
import java.util.Random

class FeedbackPopupController(feedbackPopModel: FeedbackPopModel,
                              ums: UmsActionHost,
                              private val question: FeedbackQuestion,
                              rootView: View,
                              private val onAllFinish: () -> Unit) : FeedbackPopup.PopupListener {
    /**
     * The controller registers itself as the listener, so the popup's onFinish calls land here.
     */
    private val popup: FeedbackPopup = FeedbackPopup(rootView, question, feedbackPopModel, this, ums)
    private var index = 0

    fun start() {
        // Randomly pick one of the two ways to start the popup
        when (Random().nextInt(2)) {
            0 -> {
                popup.switchToStateOne()
            }

            1 -> {
                popup.switchToStateTwo()
            }
        }
    }

    override fun onFinish() {
        // The check runs before the increment, so with questionSize 2 the callback runs on the
        // third onFinish, while isFinished already returns true after the second.
        if (index == question.questionSize) {
            onAllFinish.invoke()
        }
        index++
    }

    fun isFinished(): Boolean = index >= question.questionSize
}
