/*
 * Response wrapper holding one MajorTaskAward, which has no default and is required.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TaskAwardResponse(
    val majorTaskAward: MajorTaskAward
) : DWRetrofitable
