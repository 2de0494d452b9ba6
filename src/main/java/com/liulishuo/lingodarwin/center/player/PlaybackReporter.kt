package com.liulishuo.lingodarwin.center.player

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingoplayer.PlaybackStats
import com.liulishuo.lingoplayer.ResultCallback2

/**
 * Hears each playback session's stats of a player and logs them under the player's [name].
 */
class PlaybackReporter(private val name: String) : ResultCallback2 {

    override fun onResult(result: PlaybackStats) {
        AppLogger.info("PlaybackReporter", "[%s] %s", name, result)
    }
}
