/*
 * Turns marked lesson text into what screens show: HTML with font tags around marked parts, text
 * with marks or slashes removed, and coloured Android spans. Colour resources resolve through the
 * application context, except in textColorHtmlToSpan, which uses the context it is given;
 * PhoneticTextConverter only forwards to these functions.
 */
package com.liulishuo.engzo.bell.business.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.lingodarwin.center.app.AppContext
import com.liulishuo.lingodarwin.center.util.HtmlUtils

/**
 * Resolved lazily, so the colour lookup runs on the first call that uses the default tag.
 */
private val DEFAULT_STRONG_START_TAG by lazy { fontColorStartTag(R.color.bell_cc_cyan_1) }

/**
 * Walks the matches left to right, copying the text before each one and then alternating start and
 * end tags, so the first, third and later odd matches open a tag and the others close it. The
 * search resumes two characters past each match, and the tail is appended at the end, so an odd
 * count leaves the last tag open.
 */
fun String.parseMarkToHtml(
    strongStartTag: String = DEFAULT_STRONG_START_TAG,
    strongEndTag: String = "</font>"
): String {
    var startIndex = 0
    var strongIndex = indexOf("", startIndex)
    val htmlTextBuilder = StringBuilder()
    var isStrongStartTag = true
    while (strongIndex >= 0) {
        htmlTextBuilder.append(substring(startIndex, strongIndex))
        htmlTextBuilder.append(if (isStrongStartTag) strongStartTag else strongEndTag)
        startIndex = strongIndex + 2
        strongIndex = indexOf("", startIndex)
        isStrongStartTag = !isStrongStartTag
    }
    htmlTextBuilder.append(substring(startIndex))
    return htmlTextBuilder.toString()
}

fun String.purgeMark() = replace("", "")

fun String.purgeSlash() = replace("", "")

fun toRgbString(red: Int, green: Int, blue: Int) = String.format("", red, green, blue)

/**
 * Reads the colour through the application context and keeps only its red, green and blue
 * channels, dropping alpha, before building the opening tag.
 */
fun fontColorStartTag(@ColorRes colorRes: Int): String {
    val colorIntVal = ContextCompat.getColor(AppContext.getApp(), colorRes)
    val red = Color.red(colorIntVal)
    val green = Color.green(colorIntVal)
    val blue = Color.blue(colorIntVal)
    return "<font color='${toRgbString(red, green, blue)}'>"
}

/**
 * One span covers the whole string; being inclusive at both ends, it also covers text later
 * inserted at either edge.
 */
fun colorString(@ColorRes colorRes: Int, string: String): SpannableString {
    val colorIntVal = ContextCompat.getColor(AppContext.getApp(), colorRes)
    val coloredString = SpannableString(string)
    coloredString.setSpan(
            ForegroundColorSpan(colorIntVal),
            0,
            coloredString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    return coloredString
}

/**
 * Lays a new colorRes span over each range the parsed HTML had already coloured, leaving the
 * parsed spans in place and uncoloured text untouched. The spans are collected before any is
 * added, so the new ones are not revisited.
 */
fun String.textColorHtmlToSpan(context: Context, @ColorRes colorRes: Int): SpannableStringBuilder {
    val spanned = HtmlUtils.fromHtml(this)
    val builder = SpannableStringBuilder(spanned)
    val colorSpans = builder.getSpans(0, builder.length, ForegroundColorSpan::class.java)
    val colorInt = ContextCompat.getColor(context, colorRes)
    colorSpans.forEach { span ->
        val spanStart = builder.getSpanStart(span)
        val spanEnd = builder.getSpanEnd(span)
        builder.setSpan(
                ForegroundColorSpan(colorInt),
                spanStart,
                spanEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return builder
}

/**
 * The lesson's phonetic texts as the screens show them: marks dropped ([convert]), slashes dropped
 * ([normalize], [toPhonetic]), marked parts as coloured HTML ([toHtml]) or a whole text in one
 * colour ([highlight]).
 */
object PhoneticTextConverter {
    fun convert(text: String): String = text.purgeMark()

    fun normalize(phoneticAlphabet: String): String = phoneticAlphabet.purgeSlash().trim()

    fun toPhonetic(phoneme: String): String = phoneme.purgeSlash()

    fun toHtml(richText: String): String = richText.parseMarkToHtml()

    fun highlight(@ColorRes colorRes: Int, text: String): SpannableString = colorString(colorRes, text)
}
