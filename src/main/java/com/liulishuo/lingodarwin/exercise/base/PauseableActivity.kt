package com.liulishuo.lingodarwin.exercise.base

import com.liulishuo.lingodarwin.center.base.BaseActivity

/**
 * An exercise screen that can be paused: playback that loses the audio focus pauses it through
 * pauseActivity (true when this call paused it), and resumeExercise goes on from there.
 */
abstract class PauseableActivity : BaseActivity() {

    open fun pauseActivity(): Boolean = false

    open fun resumeExercise() {
    }

    open fun showPauseDialogIfAlive() {
    }
}
