/*
 * Plays two clips in a row: first the user's recorded audio from the process result, then the
 * current node's reference audio, and it calls done once the second clip finishes.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

class PlayClipAudioAction(private val process: BellPhonemeProResultProcess,
                          private val done: () -> Unit) : () -> Unit {

    override fun invoke() {
        process.view.player.playSingleMedia(
                PathPlayableSource(process.processResult.recordedAudioPath),
                onFinished = { PlayDataAudioAction(this)() })
    }

    class PlayDataAudioAction(private val clipAction: PlayClipAudioAction) : () -> Unit {

        override fun invoke() {
            // curNode is read when the first clip ends, not when the action was built.
            clipAction.process.view.player.playSingleMedia(
                    PathPlayableSource(clipAction.process.curNode.data.audioPath),
                    onFinished = { clipAction.done() })
        }
    }

}
