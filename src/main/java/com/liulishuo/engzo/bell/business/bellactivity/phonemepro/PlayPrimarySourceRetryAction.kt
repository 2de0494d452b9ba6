/*
 * Runs the result's primary-path audio followed by the current node's audio path, then calls done
 * when the latter has finished playing.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceRetryAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // The node's audio is started from the primary clip's onFinished, and done from the node
        // audio's, keeping strict order.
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
