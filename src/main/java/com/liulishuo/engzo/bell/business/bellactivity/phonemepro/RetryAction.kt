/*
 * Handles a retry click: resets the recorder view, re-queues the current node at the top and
 * proceeds.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView

internal class RetryAction(
        private val view: BellAIRecorderView,
        private val setup: ViewSetupAction
) : () -> Unit {
    override fun invoke() {
        with(setup.playAudio.action.process) {
            // The label makes sure the recorder view is reset, not the process's own view.
            this@RetryAction.view.reset()
            BellPhonemeProResultProcess.insertNodeToQueueTop(queue, curNode)
            view.proceed()
        }
    }

}
