/*
 * Adds speed accessors to LingoPlayer that read and write the underlying player's
 * PlaybackParameters.
 */
package com.liulishuo.lingodarwin.center.ex

import com.google.android.exoplayer2.PlaybackParameters
import com.liulishuo.lingoplayer.LingoPlayer

fun LingoPlayer.setSpeed(speed: Float) {
    // Captured before setSpeed so the old pitch survives the replacement.
    val previousParam = player.playbackParameters
    setSpeed(speed)

    // 保留原有的pitch和skipSilence，只替换speed
    player.setPlaybackParameters(
        if (previousParam != null) {
            PlaybackParameters(
                speed,
                previousParam.pitch
            )
        } else {
            // With no previous parameters, pitch falls back to 1f.
            PlaybackParameters(speed, 1f)
        }
    )
}

fun LingoPlayer.getSpeed(): Float {
    // Reports 1f when the player has no parameters, matching the default that setSpeed uses.
    return if (player.playbackParameters != null) {
        player.playbackParameters.speed
    } else {
        1f
    }
}
