/*
 * Carries the current plan stage as a raw Int; PlanStag lists its known values without mapping
 * them.
 */
package com.liulishuo.overlord.learning.home.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

//学习计划阶段
data class StudyPlanStag(val current: Int) : DWRetrofitable {
    enum class PlanStag(val value: Int) {
        INVALID(0),
        NOT_STARTED(1),
        IN_PROGRESS(2),
        COMPLETED(3)
    }
}
