/*
 * Last link of the audio chain: finds the recorder view in the process view, shows its retry and
 * skip controls, and wires them to RetryAction and SkipAction.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.BellResources
import com.liulishuo.engzo.bell.business.widget.BellAIRecorderView

internal class ViewSetupAction(val playAudio: PlayAudioAction) : () -> Unit {
    override fun invoke() {
        with(playAudio.action.process) {
            val recorderView = view.requireView()
                    .findViewById<BellAIRecorderView>(BellResources.Id.recorderView)

            with(recorderView) {
                showRetryAndSkip()

                // Both listeners keep this action, through which they reach the shared process and
                // its current node.
                clickRetryViewListener = RetryAction(this, this@ViewSetupAction)
                clickSkipViewListener = SkipAction(this, this@ViewSetupAction)
            }
        }
    }

}
