/*
 * Maps a finished-plan page to its total; PlanRepository requests it with arguments 0 and 1, so
 * only the total matters.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import com.liulishuo.overlord.learning.home.model.FinishedPlanPage
import io.reactivex.functions.Function

object FinishedPlanTotalMapper : Function<FinishedPlanPage, Int> {
    override fun apply(it: FinishedPlanPage): Int {
        return totalOf(it)
    }

    fun totalOf(it: FinishedPlanPage): Int {
        return it.total
    }
}
