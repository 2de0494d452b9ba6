package com.liulishuo.lingodarwin.dubbingcourse.model

/**
 * True if at least one part carries a non-blank part id.
 */
fun UserDubbingDraft.partitioned(): Boolean {
    // The loop stops at the first non-blank id; an empty parts list yields false.
    parts.forEach {
        if (it.partId.isNotBlank()) {
            return true
        }
    }

    return false
}
