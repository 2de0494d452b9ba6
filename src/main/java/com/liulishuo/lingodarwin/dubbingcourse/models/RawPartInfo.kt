/*
 * Holds the nullable part fields as they arrive and turns them into a PartInfo through getOrThrow,
 * passing each of the five fields through getNonnull.
 */
package com.liulishuo.lingodarwin.dubbingcourse.models

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.dubbingcourse.model.PartInfo
import com.liulishuo.lingodarwin.dubbingcourse.utils.UnsafeModel

@Keep
data class RawPartInfo(
        val lessonId: String?,
        val partId: String?,
        val packageUrl: String?,
        val coverUrl: String?,
        val videoUrl: String?
) : UnsafeModel<PartInfo> {
    /**
     * This is a getter rather than a stored value, so every read builds a new PartInfo.
     */
    override val getOrThrow: PartInfo
        get() {
            return PartInfo(
                    getNonnull(lessonId),
                    getNonnull(partId),
                    getNonnull(packageUrl),
                    getNonnull(coverUrl),
                    getNonnull(videoUrl)
            )
        }
}
