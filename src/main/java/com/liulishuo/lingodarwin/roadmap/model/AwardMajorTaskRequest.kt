/*
 * Data holder carrying one integer task type, 0 by default, marked DWRetrofitable.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AwardMajorTaskRequest(
    val taskType: Int = 0
) : DWRetrofitable
