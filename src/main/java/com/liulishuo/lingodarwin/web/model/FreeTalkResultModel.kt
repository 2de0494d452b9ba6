/*
 * Serializable holder of three nullable strings: task id, total score and url.
 */
package com.liulishuo.lingodarwin.web.model

import java.io.Serializable

data class FreeTalkResultModel(
    var taskId: String?,
    var totalScore: String?,
    var url: String?
) : Serializable
