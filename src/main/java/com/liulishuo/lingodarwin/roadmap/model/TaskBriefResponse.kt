/*
 * Brief task summary with three fields: whether to show the entrance, the finished task count, and
 * whether an award is pending.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TaskBriefResponse(
    val displayEntrance: Boolean,
    val finishedTask: Int,
    val pendingAward: Boolean
) : DWRetrofitable
