/*
 * Holds one user's role alongside mutable quality, recording volume and mute state.
 */
package com.liulishuo.lingodarwin.corona.streaming.data

data class UserStatus(
    val role: UserInfo2,
    var quality: Quality,
    var recordingVolume: Float,
    var muteRecording: Boolean
)
