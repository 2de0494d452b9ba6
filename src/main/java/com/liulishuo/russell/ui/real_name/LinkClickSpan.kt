/*
 * A clickable span for one agreement link. A click records a tracking action chosen by the link's
 * index, then passes the link text and intent to the login error handler's EULA callback on the
 * parent fragment.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class LinkClickSpan(private val linkType: Int, private val linkText: String,
                            private val intent: Intent, private val spannable: Spannable,
                            private val factory: LinkSpannableFactory) : ClickableSpan() {
    /**
     * Keeps the superclass's link drawing but turns the underline off.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    override fun onClick(view: View) {
        val handler = Login.errorHandler()
        // linkType is the link's index: 0 is the service agreement
        factory.parent.fragment.tracker.sendAction(when (linkType) {
            0 ->
                "click_service_protocol"
            else -> "click_privacy_policy"
        })
        handler.onEulaClicked(factory.parent.fragment,
            linkText, intent)
    }
}
