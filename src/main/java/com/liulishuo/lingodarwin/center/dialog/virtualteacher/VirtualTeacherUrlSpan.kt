/*
 * A link span that, on click, routes its URL with UrlRouter, reports its id and type to an
 * optional listener, then runs the dismiss callback.
 */
package com.liulishuo.lingodarwin.center.dialog.virtualteacher

import android.text.style.URLSpan
import android.view.View

import com.liulishuo.lingodarwin.center.util.UrlRouter

class VirtualTeacherUrlSpan(
    private val id: Long,
    private val type: Int,
    url: String,
    private val dismissAction: () -> Unit,
    private val clickListener: ((Long, Int) -> Unit)?
) : URLSpan(url) {

    override fun onClick(view: View?) {
        val context = view?.context
        // With no view or context, routing is skipped, but the listener and the dismiss callback
        // still run.
        if (context != null) {
            UrlRouter.toRouter(url, context, false, true)
        }
        clickListener?.invoke(id, type)
        dismissAction()
    }
}
