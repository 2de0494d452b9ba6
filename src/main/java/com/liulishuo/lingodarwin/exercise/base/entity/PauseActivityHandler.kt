package com.liulishuo.lingodarwin.exercise.base.entity

/**
 * Pauses the exercise's screen, as playback does when it loses the audio focus.
 */
interface PauseActivityHandler {

    fun pauseActivity()
}
