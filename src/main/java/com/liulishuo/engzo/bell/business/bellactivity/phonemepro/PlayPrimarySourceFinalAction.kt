/*
 * Chains two single-media playbacks, the primary result recording then the current node's audio,
 * and signals completion through done at the end.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceFinalAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The node audio is queued from the first onFinished, so it begins only when the primary
        // recording completes.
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
