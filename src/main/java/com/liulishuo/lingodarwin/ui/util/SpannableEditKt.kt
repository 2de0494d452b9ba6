/*
 * Colours, resizes in pixels and optionally bolds the characters from start to end (end excluded)
 * of the receiver itself. Returning it lets several ranges be styled in one chain.
 */
package com.liulishuo.lingodarwin.ui.util

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

fun SpannableString.edit(
    color: Int,
    size: Int,
    start: Int,
    end: Int,
    bold: Boolean = true
): SpannableString {
    val colorSpan = ForegroundColorSpan(color)
    val sizeSpan = AbsoluteSizeSpan(size)
    setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (bold) {
        setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return this
}
