/*
 * Wraps the list of tasks; tasks can be null as well as empty.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class TaskResponse(
    val tasks: List<Task>?
) : DWRetrofitable
