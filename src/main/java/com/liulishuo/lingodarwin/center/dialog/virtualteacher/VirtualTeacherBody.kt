/*
 * Checks that every link in a message's HTML body resolves as a deep link; a missing body or a
 * body without links passes.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.content.Context
import android.text.style.URLSpan
import com.liulishuo.lingodarwin.center.util.HtmlUtils
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink

fun VirtualTeacherMessage.checkBodyAvailable(context: Context): Boolean {
    body?.let {
        val spanned = HtmlUtils.fromHtml(body)
        val spans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        spans?.forEach { span ->
            val url = span.url
            // The first link that fails to resolve ends the check with false.
            if (!url.resolveStringDeepLink(context, true, true)) {
                return false
            }
        }
        return true
    }
    return true
}
