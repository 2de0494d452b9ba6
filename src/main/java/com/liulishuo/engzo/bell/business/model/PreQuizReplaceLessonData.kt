/*
 * Serializable holder for an optional new-lesson string and a nullable flag that defaults to
 * false.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

class PreQuizReplaceLessonData(
    val newLessonInfoPb: String?,
    val isNotRequiredLesson: Boolean? = false
) : Serializable
