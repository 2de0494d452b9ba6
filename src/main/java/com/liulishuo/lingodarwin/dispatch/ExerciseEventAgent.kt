/*
 * Subscribes to the eight "event.darwin.*" event names and routes each received task, by its
 * runtime type, to one hook. Subclasses must implement `onAnswersPresented` and
 * `onAwardOutputDone`; the other hooks default to doing nothing. `callback` runs the base handling
 * first and then the matching hook.
 */
package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.cccore.agent.BaseAgent2
import com.liulishuo.lingodarwin.cccore.event.AwardOutputDoneEvent
import com.liulishuo.lingodarwin.cccore.event.EndEvent
import com.liulishuo.lingodarwin.cccore.event.OutputDoneEvent
import com.liulishuo.lingodarwin.cccore.event.OverallFeedbackStartEvent
import com.liulishuo.lingodarwin.cccore.event.PauseEvent
import com.liulishuo.lingodarwin.cccore.event.PresentOutputEvent
import com.liulishuo.lingodarwin.cccore.event.PrevEvent
import com.liulishuo.lingodarwin.cccore.event.ResumeEvent
import com.liulishuo.lingodarwin.center.task.Task

abstract class ExerciseEventAgent : BaseAgent2() {

    /**
     * These are the names `getSubscribedEvents` returns; `callback` matches on task type, not on
     * these strings.
     */
    private val eventNames = arrayOf(
        "event.darwin.pause",
        "event.darwin.resume",
        "event.darwin.prev",
        "event.darwin.end",
        "event.darwin.outputDone",
        "event.darwin.awardOutputDone",
        "event.darwin.presentOutput",
        "event.darwin.overallFeedbackStart"
    )

    override fun getSubscribedEvents(): Array<String> {
        return eventNames
    }

    /**
     * A null task, or one of a type not listed below, reaches no hook. The method returns false
     * whether or not a hook ran.
     */
    override fun callback(task: Task?): Boolean {
        super.callback(task)
        when (task) {
            is PauseEvent -> onPause()
            is ResumeEvent -> onResume()
            is EndEvent -> onAnswersPresented(task.any)
            is PresentOutputEvent -> onPresentOutput(task.any, task.autoPresent)
            is PrevEvent -> onAwardOutputDone()
            is OutputDoneEvent -> onOverallFeedbackStart(task.output)
            is AwardOutputDoneEvent -> onOutputDone(task.count, task.success)
            is OverallFeedbackStartEvent -> onEnd(task.started)
        }
        return false
    }

    open fun onPause() {
        // do nothing
    }

    open fun onResume() {
        // do nothing
    }

    open fun onOutputDone(count: Int, isSuccess: Boolean) {
        // do nothing
    }

    /**
     * Every subclass must implement this and `onAwardOutputDone`, since `callback` can reach
     * either one.
     */
    abstract fun onAnswersPresented(items: List<Any>)

    abstract fun onAwardOutputDone()

    open fun onOverallFeedbackStart(any: List<Any>) {
        // do nothing
    }

    open fun onPresentOutput(answers: List<Any>, isAutoPresent: Boolean) {
        // do nothing
    }

    open fun onEnd(start: Boolean) {
        // do nothing
    }
}
