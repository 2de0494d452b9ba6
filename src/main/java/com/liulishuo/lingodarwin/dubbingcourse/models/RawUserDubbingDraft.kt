/*
 * Carries a lesson draft's nullable fields and converts them into a UserDubbingDraft, calling each
 * RawPartInfo's getOrThrow from inside the draft's own getOrThrow.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.dubbingcourse.model.UserDubbingDraft
import com.liulishuo.lingodarwin.dubbingcourse.utils.UnsafeModel

@Keep
data class RawUserDubbingDraft(
        val lessonId: String?,
        val title: String?,
        val coverUrl: String?,
        val difficulty: Int?,
        val viewCount: Int?,
        val durationSec: Int?,
        val totalPartCount: Int?,
        val finishedPartCount: Int?,
        val parts: List<RawPartInfo>?
) : UnsafeModel<UserDubbingDraft> {
    override val getOrThrow: UserDubbingDraft
        get() {
            // Only viewCount and parts have defaults here (0 and an empty list). The other fields
            // go through getNonnull, and totalPartCount reaches it as null only when both it and
            // parts are missing; for example, a null total with three parts gives 3.
            return UserDubbingDraft(
                    getNonnull(lessonId),
                    getNonnull(title),
                    getNonnull(coverUrl),
                    getNonnull(difficulty),
                    viewCount ?: 0,
                    getNonnull(durationSec),
                    // falls back to the number of parts when no total is given
                    getNonnull(totalPartCount ?: parts?.size),
                    getNonnull(finishedPartCount),
                    parts?.map { it.getOrThrow } ?: emptyList()
            )
        }
}
