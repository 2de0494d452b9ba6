/*
 * Builds spannables in which each occurrence of the agreement and privacy link texts becomes a
 * LinkClickSpan that carries that link's index, text and intent. Text with no match stays plain.
 */
package com.liulishuo.russell.ui.real_name

import android.text.Spannable
import android.text.Spanned
import android.widget.LinearLayout
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.filterNonNullValues

internal class LinkSpannableFactory(val parent: LoginBlock, val layout: LinearLayout)
    : Spannable.Factory() {
    override fun newSpannable(source: CharSequence): Spannable {
        val spannable = super.newSpannable(source)

        // Link texts paired by index with their intents; links without an intent are skipped
        for ((linkTypeAndTextRes, clickIntent) in listOf(
            R.string.rs_login_eula_link_fragment,
            R.string.rs_login_privacy_link_fragment
        ).withIndex().zip(listOf(
            parent.login.eulaIntent,
            parent.login.privacyIntent2
        )).filterNonNullValues()) {
            val (linkType, linkTextRes) = linkTypeAndTextRes
            val linkText = layout.context.getString(linkTextRes)
            var startIndex = 0
            do {
                // Each search resumes just past the previous match, and a miss returns -1, which
                // ends the loop. For a 4-character link found at 0, the next search starts at 4,
                // so a match at the very start does not stop the loop.
                startIndex = spannable.indexOf(linkText, startIndex = startIndex)
                if (startIndex >= 0) {
                    val spanned = LinkClickSpan(linkType, linkText, clickIntent, spannable, this)
                    // With inclusive-exclusive flags, text inserted at the start of the link joins
                    // the span, but text inserted at its end does not.
                    spannable.setSpan(spanned, startIndex, startIndex + linkText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    startIndex += linkText.length
                }
            } while (startIndex > 0)
        }
        return spannable
    }
}
