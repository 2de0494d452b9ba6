package com.liulishuo.lingodarwin.exercise.base.entity

/**
 * Playback was stopped before its end (the player was asked to stop).
 */
open class PlaybackStopException : Exception()

/**
 * Playback was stopped because the app lost the audio focus (or could not get it).
 */
class PlaybackStopByLossAudioFoucsException : PlaybackStopException()
