package com.liulishuo.lingodarwin.center.player

import com.liulishuo.lingodarwin.center.AppLogger
import com.liulishuo.lingoplayer.PlaybackStats
import com.liulishuo.lingoplayer.ResultCallback2

/**
 * A player's result callback that writes each playback session's stats to the app log under [tag].
 */
class PlayerLogger(private val tag: String) : ResultCallback2 {
    override fun onResult(result: PlaybackStats) {
        if (result.error != null) {
            AppLogger.warn(tag, "playback of %s failed: %s", result.uri, result.error)
        } else {
            AppLogger.info(
                tag, "played %s: startup %d ms, %d rebuffers, %d seeks, %d ms played",
                result.uri, result.startupTimeMs, result.rebufferCount, result.seekCount, result.playTimeMs
            )
        }
    }
}
