/*
 * Makes policy links in app text open bundled HTML pages. linkifyPolicy copies the text and
 * replaces each URLSpan with a link-colored TextAppearanceSpan plus a PolicyLinkSpan. Tapping that
 * span opens the URL as a file under android_asset through the WebNavigator, titled by the known
 * page name. getPrivacyPolicyIntent builds an intent for the same policy page without opening it.
 */
package com.liulishuo.lingodarwin.center.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.TextAppearanceSpan
import android.text.style.URLSpan
import android.view.View
import com.liulishuo.lingodarwin.center.ResourceIds
import com.liulishuo.lingodarwin.web.bridge.WebNavigator
import com.liulishuo.plugin.ServiceLocator

object PolicyLinkHelper {

    class PolicyLinkSpan(private val span: URLSpan,
                         private val builder: SpannableStringBuilder,
                         private val context: Context) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        override fun onClick(view: View) {
            // Titles exist only for "policy.html" and "service-agreement.html". Any other href
            // still opens as an asset path, with an empty title.
            val title = when (span.url) {
                "policy.html" -> context.getString(ResourceIds.StringIds.private_policy)
                "service-agreement.html" -> context.getString(ResourceIds.StringIds.service_agreement)
                else -> ""
            }
            ServiceLocator.get(WebNavigator::class.java).share(context, "file:///android_asset/${span.url}", title)
        }
    }

    fun getPrivacyPolicyIntent(context: Activity): Intent {
        return ServiceLocator.get(WebNavigator::class.java).createIntent(context, "file:///android_asset/policy.html")
    }

    fun linkifyPolicy(context: Context, spanned: Spanned): Spanned {
        val builder = SpannableStringBuilder(spanned)
        val spans = builder.getSpans(0, spanned.length, URLSpan::class.java)
        spans.forEach { urlSpan ->
            val start = builder.getSpanStart(urlSpan)
            val end = builder.getSpanEnd(urlSpan)
            val flags = builder.getSpanFlags(urlSpan)
            val secureIt = PolicyLinkSpan(urlSpan, builder, context)
            // Removing the URLSpan first leaves PolicyLinkSpan as the only handler for taps on
            // this range. It gets the same start, end and flags as the removed span.
            builder.removeSpan(urlSpan)
            builder.setSpan(TextAppearanceSpan(context, ResourceIds.StyleIds.LinkTextColorStyle), start, end, flags)
            builder.setSpan(secureIt, start, end, flags)
        }
        return builder
    }
}
