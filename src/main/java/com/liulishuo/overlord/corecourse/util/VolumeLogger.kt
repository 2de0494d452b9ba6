/*
 * Writes the current and maximum volume of the voice call, system, ring, music and alarm audio
 * streams to the warning log. It reads the values from the AudioManager system service each time
 * logVolumes is called.
 */
package com.liulishuo.overlord.corecourse.util

import android.content.Context
import android.media.AudioManager
import com.liulishuo.overlord.corecourse.migrate.CoreCourseLogger

class VolumeLogger(private var context: Context) {

    fun logVolumes() {
        logStreamVolumes()
    }

    private fun logStreamVolumes() {
        // The cast assumes the context returns an AudioManager for AUDIO_SERVICE, as Android
        // contexts do.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Each stream reuses streamType, max and current: set the stream, read its maximum and
        // current volume indexes, then log them.
        var streamType = AudioManager.STREAM_VOICE_CALL
        var max = audioManager.getStreamMaxVolume(streamType)
        var current = audioManager.getStreamVolume(streamType)
        // Each log call passes a format string with two %d arguments, max first and then current,
        // to CoreCourseLogger.logWarn.
        CoreCourseLogger.logWarn(
            this,
            "dz[STREAM_VOICE_CALL volume max: %d, current:%d]", max, current
        )

        streamType = AudioManager.STREAM_SYSTEM
        max = audioManager.getStreamMaxVolume(streamType)
        current = audioManager.getStreamVolume(streamType)
        CoreCourseLogger.logWarn(
            this,
            "dz[STREAM_SYSTEM volume max: %d, current:%d]", max, current
        )

        streamType = AudioManager.STREAM_RING
        max = audioManager.getStreamMaxVolume(streamType)
        current = audioManager.getStreamVolume(streamType)
        CoreCourseLogger.logWarn(
            this,
            "dz[STREAM_RING volume max: %d, current:%d]", max, current
        )

        streamType = AudioManager.STREAM_MUSIC
        max = audioManager.getStreamMaxVolume(streamType)
        current = audioManager.getStreamVolume(streamType)
        CoreCourseLogger.logWarn(
            this,
            "dz[STREAM_MUSIC volume max: %d, current:%d]", max, current
        )

        streamType = AudioManager.STREAM_ALARM
        max = audioManager.getStreamMaxVolume(streamType)
        current = audioManager.getStreamVolume(streamType)
        CoreCourseLogger.logWarn(
            this,
            "dz[STREAM_MUSIC max: %d, current:%d]", max, current
        )
    }
}
