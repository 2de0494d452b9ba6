/*
 * Request body for updating one subtask's state; each field defaults to 0 when omitted at
 * construction.
 */
package com.liulishuo.lingodarwin.roadmap.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class UpdateSubTaskRequest(val taskType: Int = 0,
                                val subTaskID: Int = 0,
                                val subTaskState: Int = 0) : DWRetrofitable
