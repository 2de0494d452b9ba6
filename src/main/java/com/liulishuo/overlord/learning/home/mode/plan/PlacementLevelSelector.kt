/*
 * Turns a placement-test model into a level for fetchBalePlanList, using the latest result's level
 * when present.
 */
package com.liulishuo.overlord.learning.home.mode.plan

import com.liulishuo.overlord.learning.home.model.PlacementTestModel
import io.reactivex.functions.Function

object PlacementLevelSelector : Function<PlacementTestModel, Int> {
    override fun apply(it: PlacementTestModel): Int {
        return levelOf(it)
    }

    fun levelOf(it: PlacementTestModel): Int {
        // With no latest result or no level, level 1 is used, so a user without a test still gets
        // a level.
        return it.latestResult?.level ?: 1
    }
}
