/*
 * Walks a fixed list of activities by index and hands each selected one to the listener. Skipping
 * or presenting answers marks the next activity as reached by moving forward and advances to it,
 * while the award-done callback steps back one place and clears that mark. When no later activity
 * exists or the subclass reports completion, finish runs instead of a dispatch. Call start first
 * to dispatch the activity at the current index.
 */
package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.exercise.ExerciseLogger
import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

abstract class BaseDispatcher(val activityList: List<ActivityData>, private val dispatcherListener: DispatcherListener) : ExerciseEventAgent() {
    final override val name = "ExerciseDispatch"
    /**
     * Index of the current activity; it starts at 0, and subclasses may override it or set it
     * before start.
     */
    open var mIndex = 0

    val currentActivity: ActivityData?
        get() = activityList.getOrNull(mIndex)

    open fun dispatchActivity(position: Int) {
        dispatcherListener.onActivitySelected(activityList[position])
    }

    fun start() {
        // With 3 activities and mIndex at 3, or when isComplete is true, finish runs instead of a
        // dispatch.
        if (!isComplete() && mIndex < activityList.size) {
            dispatchActivity(mIndex)
        } else {
            finish()
        }
    }

    open fun skip(position: Int) {
        // With 3 activities and mIndex at 2, mIndex + 1 is 3, which is not below 3, so finish
        // runs; the position argument is not used here.
        if (!isComplete() && mIndex + 1 < activityList.size) {
            activityList[mIndex + 1].config.dispatchByNext = true
            mIndex++
            dispatchActivity(mIndex)
        } else {
            finish()
        }
    }

    override fun onAnswersPresented(answers: List<Any>) {
        if (!isComplete() && mIndex + 1 < activityList.size) {
            activityList[mIndex + 1].config.dispatchByNext = true
            mIndex++
            dispatchActivity(mIndex)
        } else {
            finish()
        }
    }

    override fun onAwardOutputDone() {
        // At index 0 nothing moves and only a log line is written; this backward path does not
        // consult isComplete.
        if (mIndex - 1 >= 0) {
            activityList[mIndex - 1].config.dispatchByNext = false
            mIndex--
            dispatchActivity(mIndex)
        } else {
            ExerciseLogger.print("BaseExerciseActivity", "reach head of activityList, can not dispatch to prev")
        }
    }

    open fun isComplete(): Boolean {
        return false
    }

    open fun finish() {}
}
