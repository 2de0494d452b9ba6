/*
 * Carries a nullable list of finished ids from the server.
 */
package com.liulishuo.overlord.course.model

data class PrepareLessonStatusModel(
    var finishedIds: List<String>?
)
