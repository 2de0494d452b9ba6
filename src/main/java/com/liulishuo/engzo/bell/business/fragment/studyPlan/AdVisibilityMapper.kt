/*
 * Combines whether the floating ad image loaded with the current study plan data, and yields true
 * only when both are present.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import androidx.arch.core.util.Function

import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData

class AdVisibilityMapper : Function<Pair<Boolean?, StudyPlanData?>, Boolean> {
    override fun apply(input: Pair<Boolean?, StudyPlanData?>): Boolean {
        val (imageLoaded, data) = input
        return imageLoaded == true && data != null
    }
}
