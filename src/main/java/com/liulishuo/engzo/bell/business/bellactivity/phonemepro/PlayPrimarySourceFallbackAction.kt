/*
 * Plays outer.processResult.primaryPath, follows it with the current node's audio path, then
 * invokes done once that playback finishes.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceFallbackAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Nesting the calls in onFinished keeps the two clips sequential, and done is reached only
        // after both.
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
