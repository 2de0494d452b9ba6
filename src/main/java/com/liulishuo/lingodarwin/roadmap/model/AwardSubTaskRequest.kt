/*
 * Request payload carrying a task type and sub-task ID, both defaulting to 0.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class AwardSubTaskRequest(val taskType: Int = 0, val subTaskID: Int = 0) : DWRetrofitable
