/*
 * Serializable holder for a single string field, lessonInfoPb.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class BellLessonResponse(
        val lessonInfoPb: String
): Serializable
