package com.liulishuo.alix.player

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player

/** A player listener that does nothing, so callers override only the events they need. */
open class SimplePlayerEventListener : Player.EventListener {

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }
}
