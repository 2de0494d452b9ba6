/*
 * Starts an audio chain by playing the process result's playback audio. When that audio ends,
 * PlayAudioAction takes over and plays the current node's own audio.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.common.playSingleMedia
import com.liulishuo.lingodarwin.center.media.PathPlayableSource

internal class InvalidUiAction(
        val process: BellPhonemeProResultProcess,
        private val continuation: ShowResultContinuation
): () -> Unit {
    override fun invoke() {
        process.view.player.playSingleMedia(
                source = PathPlayableSource(process.processResult.playbackAudioPath),
                // play practice audio
                onEnd = PlayAudioAction(this)
        )
    }
}
