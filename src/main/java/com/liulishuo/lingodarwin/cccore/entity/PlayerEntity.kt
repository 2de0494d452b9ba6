package com.liulishuo.lingodarwin.cccore.entity

/**
 * A player of an exercise (audio or video): tells whether it plays, is paused with its media
 * loaded, or is idle.
 */
interface PlayerEntity {

    enum class PlayerState {
        PLAYING, PAUSING, IDLE
    }

    fun getPlayerState(): PlayerState
}
