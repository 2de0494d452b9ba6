/*
 * Pairs one participant's role with mutable stream quality, recording volume and recording-mute
 * flag.
 */
package com.liulishuo.lingodarwin.b2blive.streaming.data

import com.liulishuo.zego.Quality

data class UserStatus(
    val role: Role,
    var quality: Quality,
    var recordingVolume: Float,
    var muteRecording: Boolean
)
