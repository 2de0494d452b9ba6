/*
 * Highlights one word range at a time by wrapping it in a HighlightSpan, which redraws the text
 * itself with a rounded background and its own text color. applyHighlight first clears the
 * highlight in the previously selected TextView, then copies the text with its spans, reuses or
 * adds a span, and sets the copy back on the view. clearSelection undoes that highlight. The
 * selection state, including the corner radius the spans draw with, lives in the companion and is
 * shared by every caller.
 */
package com.liulishuo.lingodarwin.center.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ReplacementSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference
import kotlin.math.abs

class WordSelectionHelper {

    companion object {

        /**
         * Marks that the radius has been set; until the first applyHighlight, cornerRadius stays 0
         * and highlight backgrounds draw with square corners.
         */
        private var selectionEnabled = false

        private var cornerRadius = 0f

        private var spanPadding = 0f

        /**
         * Weak, so remembering the last highlighted view does not keep it alive; once that view is
         * collected, clearSelection does nothing.
         */
        private var selectedViewRef: WeakReference<TextView>? = null

        /**
         * Returns without change when the SelectedWord has no view; its color fields are resource
         * ids and are resolved here.
         */
        fun applyHighlight(context: Context, wordSelectionInfo: SelectedWord) {
            val textView = wordSelectionInfo.textView ?: return
            val start = wordSelectionInfo.start
            val end = wordSelectionInfo.end
            val backgroundColor =
                    ContextCompat.getColor(context, wordSelectionInfo.getBackgroundColor())
            val foregroundColor =
                    ContextCompat.getColor(context, wordSelectionInfo.getForegroundColor())

            // the corner radius is computed once, on first use
            if (!selectionEnabled) {
                cornerRadius = 4.toPx()
                spanPadding = cornerRadius
                selectionEnabled = true
            }

            val textLength = textView.text.toString().length
            // Clearing before the copy below matters when the same view is selected again, because
            // the copy then no longer holds the old persistent span.
            clearSelection()
            val spanText = SpannableString(textView.text)
            // Out-of-range bounds leave the old highlight cleared and selectedViewRef unchanged.
            if (start >= 0 && textLength >= start && end >= 0 && textLength >= end) {
                val arrayOfScoreSpans = spanText.getSpans(start, end, HighlightSpan::class.java)

                // Spans already in the range, such as non-persistent ones that clearSelection
                // disabled, are recolored and re-enabled instead of stacked.
                if (arrayOfScoreSpans.isNotEmpty()) {
                    arrayOfScoreSpans.forEach {
                        it.setBackgroundColor(backgroundColor)
                        it.setBackgroundEnabled(true)
                        it.setForegroundColor(foregroundColor)
                        it.setForegroundEnabled(true)
                    }
                } else {
                    val span = HighlightSpan()
                    span.setBackgroundEnabled(true)
                    span.setForegroundEnabled(true)
                    span.setBackgroundColor(backgroundColor)
                    span.setForegroundColor(foregroundColor)
                    // Persistent marks spans created here, so clearSelection removes them instead
                    // of only disabling them.
                    span.setPersistent(true)
                    val foregroundColorSpans = spanText.getSpans(start, end, ForegroundColorSpan::class.java)
                    // Keeps the text's existing color: the last ForegroundColorSpan found in the
                    // range overrides the SelectedWord foreground color.
                    if (foregroundColorSpans != null && foregroundColorSpans.isNotEmpty()) {
                        span.setForegroundColor(foregroundColorSpans.last().foregroundColor)
                    }
                    spanText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // The spans were edited on a copy, so nothing changes on screen until the copy is
                // set back on the view.
                textView.text = spanText
                this.selectedViewRef = WeakReference(textView)
            }
        }

        fun clearSelection() {
            selectedViewRef?.get()?.let { textView ->
                val spannableText = SpannableString(textView.text)
                val spans = spannableText.getSpans(0, textView.length(), HighlightSpan::class.java)
                // Non-persistent spans are kept but disabled; with both flags off, draw paints
                // nothing, while getSize still reserves their width.
                spans?.forEach { span ->
                    if (span.isPersistent()) {
                        spannableText.removeSpan(span)
                    } else {
                        span.setBackgroundEnabled(false)
                        span.setForegroundEnabled(false)
                    }
                }
                textView.text = spannableText
            }
        }

    }

    /**
     * As a ReplacementSpan it takes the place of its characters in layout, so it must draw both
     * the background and the text itself.
     */
    open class HighlightSpan : ReplacementSpan() {

        private var foregroundEnabled = false

        private var backgroundEnabled = false

        private var persistent = false

        private val backgroundRect = RectF()

        /**
         * Until a background color is set, draw skips the background.
         */
        private var backgroundColor = -1

        /**
         * This flag is needed because -1 is itself a valid opaque color, so backgroundColor alone
         * cannot show whether a color was set.
         */
        private var backgroundColorSet = false

        private var foregroundColor = -1

        fun setBackgroundColor(backgroundColor: Int) {
            this.backgroundColor = backgroundColor
            this.backgroundColorSet = true
        }

        fun setForegroundEnabled(foregroundEnabled: Boolean) {
            this.foregroundEnabled = foregroundEnabled
        }

        fun setBackgroundEnabled(backgroundEnabled: Boolean) {
            this.backgroundEnabled = backgroundEnabled
        }

        fun setForegroundColor(foregroundColor: Int) {
            this.foregroundColor = foregroundColor
        }

        fun isPersistent() = persistent

        fun setPersistent(persistent: Boolean) {
            this.persistent = persistent
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence?,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            // Width is the plain text width, and the paint's font metrics are copied into fm, so
            // the line keeps its normal height.
            val size = Math.round(paint.measureText(text, start, end))
            val fontMetricsInt = paint.fontMetricsInt
            fm?.run {
                this.top = fontMetricsInt.top
                this.ascent = fontMetricsInt.ascent
                this.descent = fontMetricsInt.descent
                this.bottom = fontMetricsInt.bottom
            }
            return size
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            if (backgroundEnabled && backgroundColorSet) {
                val color = paint.color
                // The rectangle runs from the ascent line to the descent line: a baseline y of 50
                // with ascent -20 and descent 5 gives top 30 and bottom 55.
                val height = paint.fontMetrics.descent + abs(paint.fontMetrics.ascent)
                val top2 = (y + paint.fontMetrics.ascent)
                backgroundRect.set(
                    x,
                    top2,
                    paint.measureText(text, start, end).toInt() + x,
                    top2 + height
                )
                paint.color = backgroundColor
                canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint)
                // Restores the paint color, because the same Paint goes on to draw the rest of the
                // line.
                paint.color = color
            }

            if (foregroundEnabled) {
                val color = paint.color
                paint.color = foregroundColor
                canvas.drawText(text, start, end, x, y.toFloat(), paint)
                paint.color = color
            }
        }

    }
}
