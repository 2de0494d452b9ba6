/*
 * A clickable policy link in the dialog's text that is drawn without an underline and, when
 * tapped, logs which policy was clicked and opens the link's intent.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class PolicyLinkSpan(
        val kind: Int,
        val linkText: String,
        val intent: Intent,
        val spannable: Spannable,
        val factory: PolicyLinkSpanFactory
) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the colours set by super but drops the underline ClickableSpan draws by default.
        ds.isUnderlineText = false
    }

    override fun onClick(v: View?) {
        val handler = Login.errorHandler
        // index 0 is the EULA link, any other index is the privacy link
        factory.dialog.tracker.track(if (kind != 0) "click_policy_notice_privacy" else "click_policy_notice_service")
        // Opening is left to Login.errorHandler, which gets the dialog, the link text and the
        // intent.
        handler.openLink(factory.dialog, linkText, intent)
    }
}
