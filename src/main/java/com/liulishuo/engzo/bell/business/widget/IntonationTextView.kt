/*
 * Draws a tilted drawable over each text range tagged with an "intonation" Annotation span, tilted
 * up for "rise", down for "fall" and flat for any other value, and adds room above each line so
 * the tilted mark fits. The spacing hooks and onDrawLineDecoration clip every span to the current
 * line the same way, so a span that wraps gets one mark per line. Each mark's drawable state joins
 * correctnessDelegate's state for the span's full range with a first/middle/last flag. Marks
 * outside the highlight range are dimmed.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Annotation
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.graphics.drawable.DrawableCompat
import com.liulishuo.engzo.bell.R
import kotlin.math.sin

class IntonationTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlexibleSpacingTextView(context, attrs, defStyleAttr) {
    /**
     * A negative value turns dimming off, so every mark draws opaque. The setter redraws only when
     * the value actually changes.
     */
    var highlightStartIndex: Int = -1
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * An inclusive bound on a span's end in isInHighlight. It is ignored while highlightStartIndex
     * is negative.
     */
    var highlightEndIndex: Int = -1
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * Used both to rotate each mark and to work out how much space above the line the tilt needs,
     * so the two stay in step.
     */
    private val tiltDegrees = 7f
    private val extraSpacingAbove: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
    private val spacingBelow: Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, resources.displayMetrics)

    /**
     * The drawable is read once, at construction. If it is null, onDrawLineDecoration draws
     * nothing, but the spacing above lines is still added.
     */
    private val attributesReader = AttributesReader(context, attrs)

    private class AttributesReader(context: Context, attrs: AttributeSet?) {
        val drawable: Drawable? =
                context.obtainStyledAttributes(attrs, R.styleable.IntonationTextView)
                        .let { a ->
                            try {
                                // Read before recycle. A null tint is passed straight to
                                // setTintList.
                                val tint = a.getColorStateList(R.styleable.IntonationTextView_tint)
                                // Wrapped so the tint list can be applied through DrawableCompat.
                                a.getDrawable(R.styleable.IntonationTextView_drawable)
                                        ?.let { DrawableCompat.wrap(it) }
                                        ?.also { DrawableCompat.setTintList(it, tint) }
                            } finally {
                                // Runs even if reading throws, so the TypedArray is always
                                // released.
                                a.recycle()
                            }
                        }
    }

    /**
     * Queried with the span's full (start, end), not the range clipped to a line. Every piece of a
     * wrapped span therefore asks for the same key.
     */
    val correctnessDelegate = ViewStateHelper<Pair<Int, Int>>(this)

    init {
        // In the layout preview, "ok" (indices 8 to 10) gets a rising mark.
        if (isInEditMode) {
            text = SpannableString("Are you ok?")
                    .apply {
                        setSpan(Annotation("intonation", "rise"), 8, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
        }
    }

    override fun lineSpacingAbove(line: Int): Float {
        val layout = this.layout

        // The width of the widest clipped intonation span on this line. Lines without one yield
        // null from max().
        return layout?.let { l ->
            val offsetDelta = lineWrappedIntonationsOf(line).map { (start, end) ->
                l.offsetOf(end, line) - l.offsetOf(start, line)
            }.max()

            // Rotating a segment of width w by 7° raises its end by w·sin 7°. For example, 100px
            // gives about 12.2px, plus the fixed 8dp.
            if (offsetDelta != null && !offsetDelta.isNaN()) {
                // vertical room needed by the widest tilted intonation mark on this line
                val delta = sin(
                        Math.toRadians(tiltDegrees.toDouble()).toFloat()
                )
                return extraSpacingAbove + offsetDelta * delta
            } else {
                0f
            }
        } ?: 0f
    }

    override fun lineSpacingBelow(line: Int): Float = spacingBelow

    /**
     * Yields spans overlapping the line, each clipped to it. It returns nothing when there is no
     * layout yet or the text has no spans.
     */
    private fun lineWrappedIntonationsOf(line: Int): Sequence<Pair<Int, Int>> {
        val layout = this.layout
        return layout?.let { l ->
            val (lineStart, lineEnd) = l.getLineStart(line) to l.getLineEnd(line)

            l.text.let { lt ->
                if (lt is Spanned) {
                    lt.getSpans(lineStart, lineEnd, Annotation::class.java)
                            .asSequence()
                            .filter { it.key == "intonation" }
                            .map { span ->
                                val (start, end) = lt.getSpanStart(span) to lt.getSpanEnd(span)

                                // Example: a span from 5 to 20 on a line from 0 to 12 becomes 5 to
                                // 12.
                                start.coerceAtLeast(lineStart) to end.coerceAtMost(lineEnd)
                            }
                } else {
                    emptySequence()
                }
            }
        } ?: emptySequence()
    }

    override fun onDrawLineDecoration(
            canvas: Canvas,
            line: Int,
            lineBounds: Rect,
            lineSpacing: Float,
            lineDescent: Float
    ) {
        val layout = this.layout
        layout?.also { l ->
            attributesReader.drawable?.also { drawable ->
                val (lineStart, lineEnd) = l.getLineStart(line) to l.getLineEnd(line)

                l.text.let { lt ->
                    if (lt is Spanned) {
                        lt.getSpans(lineStart, lineEnd, Annotation::class.java)
                                .asSequence()
                                .filter { it.key == "intonation" }
                                .forEach { span ->
                                    val (start, end) = lt.getSpanStart(span) to lt.getSpanEnd(span)
                                    val (startOffset, endOffset) = l.offsetOf(start.coerceAtLeast(lineStart), line) to
                                            l.offsetOf(end.coerceAtMost(lineEnd), line)
                                    // The mark sits in the middle of the spacing above the line's
                                    // top.
                                    val vCenter = lineBounds.top - lineSpacing / 2
                                    canvas.apply {
                                        save()

                                        // A canvas rotation with positive degrees turns clockwise,
                                        // so "rise" uses a negative angle and lifts the right end.
                                        val factor = when (span.value) {
                                            "rise" -> -1f
                                            "fall" -> 1f
                                            else -> 0f
                                        }

                                        // Pivots about the mark's own centre, so it tilts in
                                        // place.
                                        rotate(factor * tiltDegrees, (startOffset + endOffset) / 2, vCenter)

                                        // marks whether the span continues across line breaks
                                        val stateArray = when {
                                            // Checked first because a span running past both ends
                                            // also meets the next two conditions.
                                            start < lineStart && lineEnd < end -> STATE_MIDDLE
                                            start < lineStart -> STATE_LAST
                                            lineEnd < end -> STATE_FIRST
                                            else -> STATE_NONE
                                        }

                                        // Appending the wrap flag lets the drawable draw open or
                                        // closed ends for each piece of a wrapped span.
                                        drawable.state = correctnessDelegate.getStateArray(start to end) + stateArray

                                        drawable.setBounds(
                                                startOffset.toInt(), vCenter.toInt() - drawable.intrinsicHeight / 2,
                                                endOffset.toInt(), vCenter.toInt() + drawable.intrinsicHeight / 2)

                                        // Dimmed marks use 0x0D, about 5% opacity.
                                        drawable.alpha = if (isInHighlight(start, end)) 0xFF else 0x0D

                                        drawable.draw(this)

                                        // Undoes this span's rotation so the next span starts from
                                        // an unrotated canvas.
                                        restore()
                                    }
                                }
                    }
                }
            }
        }
    }

    /**
     * With highlight 3..10, a span 4..9 draws fully but a span 8..12 is dimmed.
     */
    private fun isInHighlight(start: Int, end: Int): Boolean = highlightStartIndex < 0 ||
            (start >= highlightStartIndex && end <= highlightEndIndex)

    companion object {
        private val STATE_FIRST = intArrayOf(android.R.attr.state_first)
        private val STATE_MIDDLE = intArrayOf(android.R.attr.state_middle)
        private val STATE_LAST = intArrayOf(android.R.attr.state_last)
        // Used for a span that starts and ends on this line, so it adds no wrap flag.
        private val STATE_NONE = intArrayOf()
    }
}

/**
 * The x of the character [index] on [line]; an index at or past the line's end (where the text
 * wraps) gives the line's right edge rather than the next line's start.
 */
private fun Layout.offsetOf(index: Int, line: Int): Float =
        if (index >= getLineEnd(line)) getLineRight(line) else getPrimaryHorizontal(index)
