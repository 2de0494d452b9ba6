/*
 * Second link of the chain started by InvalidUiAction: plays the current node's audio, then runs
 * ViewSetupAction so that the recorder view offers retry and skip.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayAudioAction(val action: InvalidUiAction) : () -> Unit {
    override fun invoke() {
        with(action.process) {
            view.player.playSingleMedia(
                    source = PathPlayableSource(curNode.data.audioPath),
                    // setup ai recorder view
                    onEnd = ViewSetupAction(this@PlayAudioAction)
            )
        }
    }
}
