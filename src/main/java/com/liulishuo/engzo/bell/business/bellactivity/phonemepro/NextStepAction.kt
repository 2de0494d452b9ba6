/*
 * Takes the next step for the chunk callback's process. If any queued node has type 1, the view
 * proceeds at once; otherwise the overall sound plays first and then NextStepParentAction runs.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia

internal class NextStepAction(val callback: ChunkStateCallback) : () -> Unit {
    override fun invoke() {
        with(callback.factory.process) {
            if (queue.any { it.type == 1 }) {
                view.proceed()
            } else {
                view.player.playSingleMedia(
                        source = overallSoundSource,
                        onEnd = NextStepParentAction(this@NextStepAction)
                )
            }
        }
    }
}
