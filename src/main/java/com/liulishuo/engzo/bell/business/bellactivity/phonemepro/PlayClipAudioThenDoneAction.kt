/*
 * A three-step playback chain: the user's recording, then the current node's audio, then
 * DoneCallbackAction, which calls done. Each step is its own callable that holds the step before
 * it, so done is reached through dataAction.clipAction.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

class PlayClipAudioThenDoneAction(private val process: BellPhonemeProResultProcess,
                                  private val done: () -> Unit) : () -> Unit {
    override fun invoke() {
        process.view.player.playSingleMedia(
                PathPlayableSource(process.processResult.recordedAudioPath),
                onFinished = { PlayDataAudioThenDoneAction(this)() })
    }

    /**
     * clipAction is public so the sibling DoneCallbackAction can reach the outer action's done.
     */
    class PlayDataAudioThenDoneAction(val clipAction: PlayClipAudioThenDoneAction) : () -> Unit {

        override fun invoke() {
            clipAction.process.view.player.playSingleMedia(
                    PathPlayableSource(clipAction.process.curNode.data.audioPath),
                    onFinished = { DoneCallbackAction(this)() })
        }

    }

    class DoneCallbackAction(private val dataAction: PlayDataAudioThenDoneAction) : () -> Unit {

        override fun invoke() {
            dataAction.clipAction.done()
        }
    }
}
