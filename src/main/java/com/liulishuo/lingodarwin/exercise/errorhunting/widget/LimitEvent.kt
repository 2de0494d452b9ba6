package com.liulishuo.lingodarwin.exercise.errorhunting.widget

/**
 * A sealed hierarchy, so a when over LimitEvent can be exhaustive.
 */
sealed class LimitEvent
