/*
 * Network model for a quiz bot entry with result, intro and action link.
 */
package com.liulishuo.overlord.course.model

import com.liulishuo.lingodarwin.center.network.DWRetrofitable

data class QuizBotEntranceModel(
    val result: String?,
    val intro: String?,
    val actionUrl: String?
) : DWRetrofitable {
    /**
     * True only when all three are empty. A result made only of whitespace also counts as empty.
     */
    fun isInvalid(): Boolean {
        return result.isNullOrBlank() && intro.isNullOrEmpty() && actionUrl.isNullOrEmpty()
    }
}
