/*
 * Parameters with a required lessonId string and a nullable complete string.
 */
package com.liulishuo.alix.model

data class StartLessonJSParamsModel(
    val lessonId: String,
    val complete: String?
) : JSParamsModel()
