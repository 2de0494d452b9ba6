package com.liulishuo.lingodarwin.dispatch

import com.liulishuo.lingodarwin.exercise.base.data.ActivityData

/**
 * Sets the dispatch flags of a session's activities before a dispatcher walks them.
 */
object DispatchHelper {

    /**
     * Every activity starts as reached by the dispatcher's forward step, as BaseDispatcher marks
     * the next activity when it moves on.
     */
    fun bindDispatchers(activityList: Collection<ActivityData>) {
        activityList.forEach { it.config.dispatchByNext = true }
    }

    /**
     * Links each activity to its neighbours: one with an activity before it may step back to it
     * (BaseDispatcher dispatches the previous one), and each may go on to the next.
     */
    fun linkDispatchers(activityList: Collection<ActivityData>) {
        activityList.forEachIndexed { index, activityData ->
            activityData.config.showPrev = index > 0
            activityData.config.showNext = true
        }
    }
}
