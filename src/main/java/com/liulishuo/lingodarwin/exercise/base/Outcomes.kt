package com.liulishuo.lingodarwin.exercise.base

/**
 * The screen that hosts an exercise, when it can run the exercise as practice (answers there are
 * submitted only after the user confirms).
 */
interface Outcomes {

    fun isPracticeMode(): Boolean
}
