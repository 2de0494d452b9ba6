/*
 * Serializable dubbing lesson description. Every field except durationSec is nullable, so readers
 * must handle missing values.
 */
package com.liulishuo.engzo.bell.business.model

import java.io.Serializable

data class DubbingLessonInfo(
    val lessonId: String?,
    val titleZh: String?,
    val coverUrl: String?,
    val tags: List<String>?,
    val relevantKpsId: List<String>?,
    val relevantKpsCn: List<String>?,
    val durationSec: Int
): Serializable
