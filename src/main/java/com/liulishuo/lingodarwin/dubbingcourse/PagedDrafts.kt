/*
 * Holds one page of raw user drafts and a flag for whether more follow; both may be null.
 */
package com.liulishuo.lingodarwin.dubbingcourse

import androidx.annotation.Keep
import com.liulishuo.lingodarwin.dubbingcourse.models.RawUserDubbingDraft

@Keep
data class PagedDrafts(
    val hasMore: Boolean?,
    val drafts: List<RawUserDubbingDraft>?
)
