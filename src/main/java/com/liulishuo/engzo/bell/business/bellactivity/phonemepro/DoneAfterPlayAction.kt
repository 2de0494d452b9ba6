/*
 * Plays the current node's demonstration audio through the process view's audio player, and when
 * playback finishes it creates a DoneAfterPlayCallback that reports completion to the outer play
 * action.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class DoneAfterPlayAction(
    val outer: BellPhonemeProResultProcess.PlayPrimarySourceAction
) : () -> Unit {
    override fun invoke() {
        // 播放当前节点的示范音频，结束后回调done
        outer.process.view.audioPlayer().playSingleMedia(
            PathPlayableSource(
                path = outer.process.curNode.data.audioPath
            ),
            onFinished = { DoneAfterPlayCallback(this)() }
        )
    }
}
