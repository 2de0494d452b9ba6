/*
 * Holds one lesson part with its package, cover and video URLs.
 */
package com.liulishuo.lingodarwin.dubbingcourse.model

data class PartInfo(
    val lessonId: String,
    val partId: String,
    val packageUrl: String,
    val coverUrl: String,
    val videoUrl: String
)
