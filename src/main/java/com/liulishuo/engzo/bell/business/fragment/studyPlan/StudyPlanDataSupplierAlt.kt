/*
 * Same as StudyPlanDataSupplier but allows null data, for callers that pass along a possibly empty
 * LiveData value.
 */
package com.liulishuo.engzo.bell.business.fragment.studyPlan

import com.liulishuo.engzo.bell.business.viewmodel.StudyPlanData

class StudyPlanDataSupplierAlt(
    val studyPlanData: StudyPlanData?
) : () -> StudyPlanData? {

    override fun invoke(): StudyPlanData? {
        return studyPlanData
    }
}
