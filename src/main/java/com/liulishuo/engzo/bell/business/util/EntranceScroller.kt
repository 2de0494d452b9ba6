package com.liulishuo.engzo.bell.business.util

import android.app.Activity
import android.view.View

/**
 * Follows the study plan list's scroll offset: the entrance title fades out over its own height as
 * the list moves up and comes back as it returns to the top.
 */
class EntranceScroller {

    private var offset = 0

    /** The list is back at its top (a new view, a reload, a scroll to the first item). */
    fun reset() {
        offset = 0
    }

    fun onScroll(dy: Int, activity: Activity, title: View) {
        offset = (offset + dy).coerceAtLeast(0)
        val height = title.height
        title.alpha = if (height <= 0) 1f else 1f - (offset.toFloat() / height).coerceAtMost(1f)
    }
}
