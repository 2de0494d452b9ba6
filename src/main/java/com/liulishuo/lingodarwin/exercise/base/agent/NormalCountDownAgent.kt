/*
 * Drives a countdown display as a small state machine tied to the chain's callbacks. durationMs
 * must be set before init. A positive value resets the display and lets onPauseRequested start
 * counting from IDLE. Zero or less hides the display, and no countdown starts. When the timer runs
 * out postPlayEvent is sent; onSuspendProcess stops it and reports elapsed and total time,
 * onSuspendToGuide resumes from STOPPED, and onPause/onResume pause and resume a running count.
 */
package com.liulishuo.lingodarwin.exercise.base.agent

import com.liulishuo.lingodarwin.cccore.agent.chain.ChainAgent2
import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.entity.CountDownEntity

open class NormalCountDownAgent(
    private val countDownEntity: CountDownEntity
) : ChainAgent2() {

    open val name: String = "normal_countdown_agent"

    var durationMs: Long = 0L

    private var state = State.IDLE

    override fun onPause() {
        super.onPause()
        if (state != State.STARTED) return
        countDownEntity.stop()
        changeState(State.PAUSED)
    }

    override fun onResume() {
        super.onResume()
        if (state != State.PAUSED || durationMs <= 0) {
            return
        }
        countDownEntity.resume()
        changeState(State.STARTED)
    }

    override fun init() {
        if (durationMs > 0) {
            countDownEntity.reset()
        } else {
            countDownEntity.hide()
        }
        changeState(State.IDLE)
    }

    override fun reset() {
        // reset is refused once canceled. A direct init call still returns the state to IDLE,
        // because changeState allows that one move.
        if (state == State.CANCELED) {
            ExerciseLogger.log("NormalCountDownAgent",
                "reset is called but state is CANCEL , so ignore")
            return
        }
        init()
    }

    fun hide() {
        countDownEntity.hide()
    }

    override fun cancel() {
        hide()
        changeState(State.CANCELED)
    }

    override fun onPauseRequested() {
        if (state == State.IDLE && durationMs > 0) {
            countDownEntity.startCountDown(durationMs) {
                postPlayEvent()
            }
            changeState(State.STARTED)
        }
    }

    override fun onSuspendToGuide() {
        if (state == State.STOPPED && durationMs > 0) {
            countDownEntity.resumeCountDown {
                postPlayEvent()
            }
            changeState(State.STARTED)
        }
    }

    override fun onSuspendProcess() {
        countDownEntity.stop()
        // Posting is skipped when already STOPPED, so two suspends in a row report the duration
        // only once.
        if (state == State.STOPPED) {
            ExerciseLogger.log("NormalCountDownAgent",
                "stopCountDown is called but state is STOPPED , so ignore")
        } else {
            postDuration(countDownEntity.getElapsedMillis(), countDownEntity.getTotalMillis())
        }
        changeState(State.STOPPED)
    }

    private fun changeState(target: State) {
        // Example: after cancel, onSuspendProcess still stops the entity and posts the duration,
        // but its move to STOPPED is refused here and the state stays CANCELED.
        if (state == State.CANCELED && target != State.IDLE) {
            ExerciseLogger.log("NormalCountDownAgent",
                "changeState,current is CANCELED,but target is not IDLE")
            return
        }
        ExerciseLogger.log("NormalCountDownAgent", "changeState ${target.name}")
        state = target
    }

    enum class State {
        IDLE,
        STARTED,
        PAUSED,
        STOPPED,
        CANCELED
    }
}
