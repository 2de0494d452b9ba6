/*
 * A result model that pairs a uid with a channelId, both non-null strings.
 */
package com.liulishuo.alix.model

data class StartLessonJSResultModel(
    val uid: String,
    val channelId: String
) : JSResultModel()
