package com.liulishuo.lingodarwin.exercise.base

/**
 * A sound effect that stopped before its end (paused or stopped by someone else): the player
 * reports it to the effect's listener instead of a completion.
 */
class SoundEffectCancelException(message: String) : Exception(message)
