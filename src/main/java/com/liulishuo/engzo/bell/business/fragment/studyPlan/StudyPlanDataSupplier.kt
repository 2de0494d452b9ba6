/*
 * Wraps a non-null study plan data value as a function that returns that same instance on every
 * call.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData

class StudyPlanDataSupplier(
    val studyPlanData: StudyPlanData
) : () -> StudyPlanData {

    override fun invoke(): StudyPlanData {
        return studyPlanData
    }
}
