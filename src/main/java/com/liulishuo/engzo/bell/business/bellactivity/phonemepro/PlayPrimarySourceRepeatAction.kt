/*
 * Plays the processed primary recording, then the current node's data audio, invoking done only
 * after the second clip's onFinished fires.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceRepeatAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Each playback starts inside the previous onFinished, so the two clips run one after
        // another, never together.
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
