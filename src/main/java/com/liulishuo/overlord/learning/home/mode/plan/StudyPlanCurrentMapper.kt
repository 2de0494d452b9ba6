package com.liulishuo.overlord.learning.home.mode.plan

import com.liulishuo.overlord.learning.home.model.StudyPlanStag
import io.reactivex.functions.Function

/**
 * Reduces a study-plan stage response to its current field, for fetchCurrentStage in
 * PlanRepository.
 */
object StudyPlanCurrentMapper : Function<StudyPlanStag, Int> {
    override fun apply(it: StudyPlanStag): Int {
        return currentOf(it)
    }

    fun currentOf(it: StudyPlanStag): Int {
        return it.current
    }
}
