/*
 * Gathers style options through setters and passes them all to RichTextParser.toSpannable in one
 * call. Each call styles a new copy of the text, so one styler can produce several results. Its
 * starting values equal toSpannable's defaults, and the fields without a setter keep them.
 */
package com.liulishuo.engzo.bell.business.util

import android.graphics.Typeface
import android.text.Spannable
import androidx.annotation.ColorRes
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.widget.ColorSplitDashSpan
import com.liulishuo.lingodarwin.center.app.AppContext

class SpanStyler(private val richText: RichTextParser) {
    private var bold = false
    private var skipUnderline = false
    private var showLinkingIntonation = false
    private var spanFactory: (() -> ColorSplitDashSpan)? = null

    @ColorRes
    private var primaryColor: Int = R.color.bell_cc_cyan_1
    @ColorRes
    private var secondaryColor: Int = R.color.lls_white
    @ColorRes
    private var tertiaryColor: Int = R.color.lls_white
    private var largeTextSize = 56f
    private var smallTextSize = 24f
    private var linkingColors: List<Int> = emptyList()
    private var styleType: Int = Typeface.ITALIC

    fun setPrimaryColor(primaryColor: Int) {
        this.primaryColor = primaryColor
    }

    fun setSecondaryColor(secondaryColor: Int) {
        this.secondaryColor = secondaryColor
    }

    fun setTertiaryColor(tertiaryColor: Int) {
        this.tertiaryColor = tertiaryColor
    }

    /**
     * These are colour ints, not resources: entry n colours the n-th linking phrase, and phrases
     * past the end of the list use the primary colour.
     */
    fun setLinkingColors(linkingColors: List<Int>) {
        this.linkingColors = linkingColors
    }

    /**
     * A Typeface style that is applied to weak parts together with their dashed underline.
     */
    fun setStyleType(styleType: Int) {
        this.styleType = styleType
    }

    fun toSpannable(): Spannable {
        return richText.toSpannable(
                AppContext.getApp(),
                primaryColor,
                secondaryColor,
                tertiaryColor,
                largeTextSize,
                smallTextSize,
                bold,
                skipUnderline,
                linkingColors,
                showLinkingIntonation,
                spanFactory,
                styleType
        )
    }
}
