package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.AudioPlayHelper
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceFallbackAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Plays the primary recording, then the node's reference audio, one after the other; done
        // fires only from the second completion callback.
        AudioPlayHelper.play(
            outer.view2.mediaPlayer, PathPlayableSource(outer.processResult.primaryPath),
            complete = {
                AudioPlayHelper.play(
                    outer.view2.mediaPlayer,
                    PathPlayableSource(outer.curNode.data.audioPath),
                    complete = {
                        done()
                    }
                )
            }
        )
    }
}
