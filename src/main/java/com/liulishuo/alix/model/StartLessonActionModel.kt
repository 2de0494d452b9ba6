/*
 * An ActionModel subtype whose action field defaults to "start_lesson" unless a value is passed.
 */
package com.liulishuo.alix.model

data class StartLessonActionModel(
    val lesson_id: Long,
    val action: String = "start_lesson"
) : ActionModel()
