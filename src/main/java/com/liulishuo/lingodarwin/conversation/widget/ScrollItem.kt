/*
 * Base for entries shown by a scrolling text switcher. Subclasses supply a title, content and a
 * time in epoch seconds, and scrollTimeStamp turns that time into a localized "time ago" string at
 * each read.
 */
package com.liulishuo.lingodarwin.conversation.widget

import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.conversation.R

abstract class ScrollItem {
    abstract val scrollTitle: String
    abstract val scrollContent: String
    abstract val scrollTime: Long
    open val scrollTimeStamp: String get() = parseTimeStamp()

    private fun parseTimeStamp(): String {
        var span = ((System.currentTimeMillis() / 1000) - scrollTime).toInt()
        // A time in the future is clamped to 1 second. For example, 5400 s ago lies in HOUR until
        // DAY and formats with 5400 / 3600 = 1 hour, using integer division.
        if (span < 0) {
            span = 1
        }
        val timeStamp: String = when (span) {
            in 0 until MINUTE -> AppContext.getString(R.string.scroll_text_switcher_format_second, span)
            in MINUTE until HOUR -> AppContext.getString(R.string.scroll_text_switcher_format_minute, span / MINUTE)
            in HOUR until DAY -> AppContext.getString(R.string.scroll_text_switcher_format_hour, span / HOUR)
            else -> AppContext.getString(R.string.scroll_text_switcher_format_day, span / DAY)
        }

        return timeStamp
    }

    companion object {
        const val MINUTE = 60
        const val HOUR = 60 * MINUTE
        const val DAY = 24 * HOUR
    }
}
