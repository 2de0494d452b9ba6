/*
 * Turns an HTML string into styled, clickable text in a TextView. setHtmlText parses the HTML and
 * passes each URLSpan to applyLinkColor, which swaps it for an HtmlLinkSpan. That span draws in
 * the chosen color without underline and, on tap, resolves its URL as an in-app deep link. An
 * optional bold suffix is then appended, and LinkMovementMethod makes the spans respond to
 * touches.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.TextPaint
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.lingodarwin.center.ex.resolveStringDeepLink

object HtmlLinkHelper {
    /**
     * The new span copies the old one's start, end and flags before the URLSpan is removed, so the
     * link covers exactly the same text as before.
     */
    private fun applyLinkColor(context: Context, builder: SpannableStringBuilder, span: URLSpan, @ColorRes colorRes: Int) {
        val start = builder.getSpanStart(span)
        val end = builder.getSpanEnd(span)
        val flags = builder.getSpanFlags(span)
        val color = ContextCompat.getColor(context, colorRes)
        val secureIt = HtmlLinkSpan(span, context, color)
        builder.setSpan(secureIt, start, end, flags)
        builder.removeSpan(span)
    }

    fun setHtmlText(context: Context, text: TextView, html: String,
                    suffix: String?,
                    sizeScale: Float,
                    @ColorRes colorRes: Int) {
        // Below API 24 the single-argument fromHtml is used, so CSS colors in the HTML are not
        // applied there.
        val sequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            Html.fromHtml(html)
        }
        val builder = SpannableStringBuilder(sequence)
        val urls = builder.getSpans(0, sequence.length, URLSpan::class.java)
        urls.forEach { applyLinkColor(context, builder, it, colorRes) }
        // A null or empty suffix leaves the text unchanged. Otherwise the suffix is scaled by
        // sizeScale (1.2 makes it 20% larger) and set in bold.
        if (!suffix.isNullOrEmpty()) {
            // Add suffix
            val spanString = SpannableString(suffix)
            spanString.setSpan(RelativeSizeSpan(sizeScale), 0, spanString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(StyleSpan(Typeface.BOLD), 0, spanString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            builder.append(spanString)
        }
        text.text = builder
        text.movementMethod = LinkMovementMethod.getInstance()
    }
}

class HtmlLinkSpan(private val span: URLSpan, private val context: Context, private val color: Int) : ClickableSpan() {
    override fun onClick(widget: View) {

        val url = span.url
        url.resolveStringDeepLink(context, false)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
