/*
 * Builds the policy dialog's spannable text so that each occurrence of the EULA and privacy link
 * strings becomes a PolicyLinkSpan carrying that link's intent.
 */
package com.liulishuo.russell.ui.real_name

import android.content.Intent
import android.text.Spannable
import com.liulishuo.russell.ui.R
import com.liulishuo.russell.ui.phone_auth.ali.filterNonNullValues

class PolicyLinkSpanFactory(val dialog: Login.PolicyDialogFragment) : Spannable.Factory() {
    override fun newSpannable(source: CharSequence?): Spannable {
        val spannable = super.newSpannable(source)
        // Index 0 pairs the EULA string with Login.eulaIntent and index 1 pairs the privacy string
        // with Login.privacyIntent. Indices are assigned before filtering, so privacy keeps kind 1
        // even when the EULA pair is dropped.
        listOf(R.string.rs_login_eula_link_dialog, R.string.rs_login_privacy_link_dialog)
                .withIndex()
                .zip(listOf(Login.eulaIntent(dialog), Login.privacyIntent(dialog)))
                .filterNonNullValues()
                .forEach { (indexedRes, intent: Intent) ->
                    val (index, res) = indexedRes
                    val linkText = dialog.getString(res)
                    var idx = 0
                    // Finds every match, for example link "A" in "A x A": spans cover 0 to 1 and 4
                    // to 5, then indexOf returns -1 and the loop stops.
                    do {
                        idx = spannable.indexOf(linkText, idx)
                        if (idx >= 0) {
                            // Exclusive bounds keep text typed at either edge out of the span.
                            spannable.setSpan(PolicyLinkSpan(index, linkText, intent, spannable, this),
                                    idx, idx + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            idx += linkText.length
                        }
                    } while (idx > 0)
                }
        return spannable
    }
}
