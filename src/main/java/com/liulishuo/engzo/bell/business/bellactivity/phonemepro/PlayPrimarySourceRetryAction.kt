package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.AudioPlayHelper
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class PlayPrimarySourceRetryAction(
    private val outer: BellPhonemeProResultProcess,
    private val done: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // The recording and reference audio play back to back on the same media player, and done
        // is called only after both complete.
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
