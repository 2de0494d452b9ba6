/*
 * Describes a user's dubbing draft of a lesson: display fields, part counts and its list of parts.
 */
package com.liulishuo.lingodarwin.dubbingcourse.model

data class UserDubbingDraft(
    val lessonId: String,
    val title: String,
    val coverUrl: String,
    val difficulty: Int,
    val viewCount: Int,
    val durationSec: Int,
    val totalPartCount: Int,
    val finishedPartCount: Int,
    val parts: List<PartInfo>
)
