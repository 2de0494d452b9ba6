package com.liulishuo.overlord.live.api.util

import com.google.android.exoplayer2.Player
import com.liulishuo.lingoplayer.PlaybackEventListener

/**
 * The player's state changes told as playback started, paused and ended (the player stopped or
 * reached the end); errors come through onPlayerError.
 */
abstract class PlayerEventListener : PlaybackEventListener() {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when {
            playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE ->
                onPlaybackEnded(playbackState)
            playWhenReady && playbackState == Player.STATE_READY -> onPlaybackStarted()
            !playWhenReady && playbackState == Player.STATE_READY -> onPlayerPaused()
        }
    }

    open fun onPlaybackStarted() {
    }

    open fun onPlaybackEnded(state: Int) {
    }

    open fun onPlayerPaused() {
    }
}
