/*
 * Runs after the overall sound: it puts the current node's parent at the queue top, if there is
 * one, then tells the view to proceed.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

internal class NextStepParentAction(private val action: NextStepAction) : () -> Unit {
    override fun invoke() {
        val parent = action.callback.factory.process.curNode.parent
        if (parent != null) {
            BellPhonemeProResultProcess
                    .insertNodeToQueueTop(action.callback.factory.process.queue, parent)
        }
        action.callback.factory.process.view.proceed()
    }

}
