/*
 * Plays the result's primary-path recording, then the current node's audio, and calls done after
 * the second ends.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The second clip starts only from the first clip's onFinished, and done runs only from
        // the second's.
        outer.view2.mediaPlayer.playSingleMedia(
            PathPlayableSource(outer.processResult.primaryPath),
            onFinished = {
                outer.view2.mediaPlayer.playSingleMedia(
                    PathPlayableSource(outer.curNode.data.audioPath),
                    onFinished = {
                        done()
                    }
                )
            }
        )
    }
}
