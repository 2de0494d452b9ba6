/*
 * Turns a RichTextParser's text and index ranges into a styled Spannable. toSpannable copies the
 * text and makes spaces in linking phrases non-breaking, and does the same for rise and fall
 * phrases when asked. It then layers colour, size, bold, weak-text style with a dashed underline,
 * per-phrase linking colours, intonation annotations and optional dash spans over the focus,
 * stress, weak, linking, rise, fall and loss-of-plosion ranges. format and SpanStyler only fill in
 * its parameters, while highlightAll paints every range in one colour. Colours are resource ids
 * resolved through a context, except linking colours, which are colour ints.
 */
package com.liulishuo.engzo.bell.business.util

import android.content.Context
import android.graphics.Typeface
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R
import com.liulishuo.engzo.bell.business.widget.ColorSplitDashSpan
import com.liulishuo.engzo.bell.business.widget.DashedUnderlineSpan
import com.liulishuo.lingodarwin.center.app.AppContext
import kotlin.math.roundToInt

/**
 * Starts a SpanStyler over this parser; nothing is styled until the styler's toSpannable is
 * called.
 */
fun RichTextParser.toBuilder(): SpanStyler =
        SpanStyler(this)

/**
 * The text as [toSpannable] styles it: [textColor] colours its focused parts, [textSize] (sp),
 * when given, sizes its marked (focused and stressed) parts.
 */
fun RichTextParser.format(
    @ColorRes textColor: Int = R.color.bell_cc_cyan_1,
    textSize: Float? = null
): Spannable = if (textSize == null) {
    // Without a size, only the colour differs from toSpannable's defaults of 56 and 24 sp.
    toSpannable(primaryColor = textColor)
} else {
    // One value for both sizes makes focused and stressed parts equal; for example, 20f gives both
    // 20 sp.
    toSpannable(primaryColor = textColor, largeTextSize = textSize, smallTextSize = textSize)
}

/** The linked phrases' offsets into [RichTextParser.text]: where a linking decoration draws. */
val RichTextParser.syllables: List<Pair<Int, Int>>
    get() = linkingPositions

/**
 * Every span here is inclusive at its start and exclusive at its end, so text inserted at a
 * range's start joins the range and text inserted at its end does not. An empty position list
 * simply skips its step.
 */
fun RichTextParser.toSpannable(
    context: Context = AppContext.getApp(),
    @ColorRes primaryColor: Int = R.color.bell_cc_cyan_1,
    @ColorRes secondaryColor: Int = R.color.lls_white,
    @ColorRes tertiaryColor: Int = R.color.lls_white,
    largeTextSize: Float = 56f,
    smallTextSize: Float = 24f,
    bold: Boolean = false,
    skipUnderline: Boolean = false,
    linkingColors: List<Int> = emptyList(),
    showLinkingIntonation: Boolean = false,
    spanFactory: (() -> ColorSplitDashSpan)? = null,
    styleType: Int = Typeface.ITALIC
): Spannable {
    val builder = SpannableStringBuilder(text)
    val displayMetrics = context.resources.displayMetrics
    // largeTextSize sizes stress ranges and smallTextSize sizes focus ranges. Both go from sp to
    // whole pixels using the display's scaling; for example, 24 sp at a scaled density of 2.0
    // becomes 48 px.
    val textSizePx2 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            largeTextSize,
            displayMetrics
    ).roundToInt()
    val textSizePxOfFocus = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            smallTextSize,
            displayMetrics
    ).roundToInt()
    // Used for focus ranges and as the fallback colour for linking phrases.
    val primaryTextColor = ContextCompat.getColor(context, primaryColor)
    // replace spaces in linking phrases with \u00a0, which is unbreakable space
    linkingPositions.forEach { (startIndex, endIndex) ->
        builder.replace(
                startIndex,
                endIndex,
                builder.subSequence(startIndex, endIndex).toString()
                        .replace(' ', '\u00a0')
        )
    }
    // Swapping a space for U+00A0 keeps the length, so every position list still points at the
    // same characters when spans are set below. Rise and fall phrases keep breakable spaces unless
    // showLinkingIntonation is true.
    if (showLinkingIntonation) {
        // replace spaces in rise and fall phrases with unbreakable spaces as well
        (risePositions + fallPositions).forEach { (startIndex, endIndex) ->
            builder.replace(
                    startIndex,
                    endIndex,
                    builder.subSequence(startIndex, endIndex).toString()
                            .replace(' ', '\u00a0')
            )
        }
    }
    // color of normal text
    focusPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // size of normal text
    focusPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                AbsoluteSizeSpan(textSizePxOfFocus),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // Focus ranges are bold only when asked, while the stress ranges below are always bold.
    if (bold) {
        // bold normal text
        focusPositions.forEach { (startIndex, endIndex) ->
            builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    // bold stress texts
    stressPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // large stress texts
    stressPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                AbsoluteSizeSpan(textSizePx2),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // Weak ranges get the styleType span and the dashed underline together or not at all.
    // secondaryColor and tertiaryColor go to DashedUnderlineSpan and are resolved only when some
    // weak range exists.
    if (!skipUnderline && weakPositions.isNotEmpty()) {
        val phonicsUnderlineColor = ContextCompat.getColor(context, secondaryColor)
        val phonicsTextColor = ContextCompat.getColor(context, tertiaryColor)
        // style weak texts
        weakPositions.forEach { (startIndex, endIndex) ->
            builder.setSpan(
                    StyleSpan(styleType),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // apply dashes under weak texts
        weakPositions.forEach { (startIndex, endIndex) ->
            builder.setSpan(
                    DashedUnderlineSpan(
                            10f,
                            2f,
                            3f,
                            phonicsUnderlineColor,
                            10f,
                            phonicsTextColor
                    ),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    // color linking texts
    if (linkingPositions.isNotEmpty()) {
        // An empty linkingColors gives the range 0..-1, so every phrase falls back to the primary
        // colour; with two colours and three phrases, the third phrase uses primaryTextColor.
        linkingPositions.forEachIndexed { index, (startIndex, endIndex) ->
            val linkingTextColor = if (index in 0..linkingColors.lastIndex) {
                linkingColors[index]
            } else {
                primaryTextColor
            }
            builder.setSpan(
                    ForegroundColorSpan(linkingTextColor),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    // mark intonation positions with annotations
    risePositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                Annotation("intonation", "rise"),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // These annotations draw nothing; they only tag each rise or fall range with the key
    // intonation and its direction.
    fallPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                Annotation("intonation", "fall"),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    // draw dash under loss of plosion positions with spanFactory
    if (lossOfPlosionPositions.isNotEmpty() && spanFactory != null) {
        // spanFactory is called once per range, so every range gets its own span object; setting
        // the same object again would move it, so a shared span would mark only the last range.
        lossOfPlosionPositions.forEach { (startIndex, endIndex) ->
            builder.setSpan(
                    spanFactory(),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }
    return builder
}

/**
 * Colours every kind of range in primaryColor and adds nothing else: no sizes, bold, underline,
 * annotations or non-breaking spaces, so linking phrases may wrap. Unlike toSpannable, this
 * function takes the colour before the context.
 */
fun RichTextParser.highlightAll(
    @ColorRes primaryColor: Int = R.color.bell_cc_cyan_1,
    context: Context = AppContext.getApp()
): Spannable {
    val builder = SpannableStringBuilder(text)
    val primaryTextColor = ContextCompat.getColor(context, primaryColor)
    focusPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    stressPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    weakPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    linkingPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    lossOfPlosionPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    risePositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    fallPositions.forEach { (startIndex, endIndex) ->
        builder.setSpan(
                ForegroundColorSpan(primaryTextColor),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
    }
    return builder
}
