package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSource
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

/**
 * Plays the current node's demo audio, then calls done on the outer action once playback
 * completes.
 */
internal class DoneAfterPlayAction(
    val outer: BellPhonemeProResultProcess.PlayPrimarySourceAction
) : () -> Unit {
    override fun invoke() {
        // 播放当前节点的示范音频，结束后回调done
        outer.process.view.audioPlayer().playSource(
            PathPlayableSource(
                filePath = outer.process.curNode.data.audioPath
            ),
            onComplete = DoneAfterPlayCallback(this)
        )
    }
}
