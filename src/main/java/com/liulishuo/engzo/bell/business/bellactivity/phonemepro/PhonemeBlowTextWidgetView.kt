/*
 * Draws wrapped, centered primary text, with small colored labels under chosen character ranges
 * and dashed underlines under others. Setting text, phonemes or a size triggers onMeasure.
 * onMeasure builds a StaticLayout and wraps it in ChunkedLayout, which moves later lines down for
 * each phoneme row to make room for its label. onDraw paints that layout, then uses the same
 * layout's offsets and line positions to place each label and underline. Color and font changes
 * only repaint, and layout stays null until the first measure, so drawing before then paints
 * nothing.
 */
package com.liulishuo.engzo.bell.business.bellactivity.phonemepro

import com.liulishuo.engzo.bell.business.util.purgeSlash
import com.liulishuo.lingodarwin.center.util.toPx
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MarginLayoutParamsCompat
import com.liulishuo.engzo.bell.business.widget.TextLayoutProvider
import com.liulishuo.lingodarwin.center.crash.CrashReporter2
import kotlin.math.max

class PhonemeBlowTextWidgetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TextLayoutProvider {
    /**
     * Default primary size is 18sp converted to pixels; primaryTextSize replaces it.
     */
    private val primaryPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics)
    }

    /**
     * Label paint, 10sp by default. drawSubTexts sets its color anew for each phoneme.
     */
    private val subPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    /**
     * One path is reused for every underline, and drawUnderLines rewinds it after each draw.
     */
    private val underLinePath = Path()
    /**
     * Dashed stroke: the dash of 5, the gap of 2 and the width of 2 all pass through toPx.
     */
    private val underLinePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2.toPx()
        pathEffect = DashPathEffect(floatArrayOf(5.toPx(), 2.toPx()), 0f)
    }

    /**
     * An empty list is ignored, so this setter can replace labels once they are set but cannot
     * clear them.
     */
    var phonemes: List<Phoneme> = listOf()
        set(value) {
            if (value.isNotEmpty()) {
                field = value
                requestLayout()
            }
        }

    /**
     * Built in onMeasure and read by every draw method; outside code can read it but not set it.
     */
    override var layout: Layout? = null
        private set

    override var text: CharSequence = ""
        set(value) {
            if (value != field) {
                field = value
                requestLayout()
            }
        }

    @Dimension(unit = Dimension.SP)
    var primaryTextSize: Float = 0f
        set(value) {
            if (value != field) {
                // The backing field keeps the converted pixel value, so reading the property
                // returns pixels, not the sp that was set.
                field = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
                primaryPaint.textSize = field
                requestLayout()
            }
        }

    var primaryTextColor: Int = 0
        set(value) {
            if (value != field) {
                field = value
                primaryPaint.color = field
                invalidate()
            }
        }

    @Dimension(unit = Dimension.SP)
    var subTextSize: Float = 0f
        set(value) {
            if (value != field) {
                // Stored in pixels, as with primaryTextSize. The pixel size also feeds lineGap in
                // onMeasure.
                field = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
                subPaint.textSize = field
                requestLayout()
            }
        }

    @Dimension(unit = Dimension.DP)
    var spacePrimaryWithSub: Float = 0f
        set(value) {
            if (value != field) {
                // Kept in pixels. It is the distance from a row's bottom to its labels, and it is
                // part of lineGap.
                field = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
                requestLayout()
            }
        }

    @ColorInt
    var underLineColor: Int = 0
        set(value) {
            if (value != field) {
                field = value
                underLinePaint.color = field
                invalidate()
            }
        }

    /**
     * Each pair holds a start and an end character offset into text. Every assignment repaints,
     * even an equal list.
     */
    var underLines: List<Pair<Int, Int>> = listOf()
        set(value) {
            field = value
            invalidate()
        }

    fun setFont(@FontRes fontRes: Int) {
        // A null font leaves the current typeface in place.
        ResourcesCompat.getFont(context, fontRes)?.also {
            primaryPaint.typeface = it
            invalidate()
        }
    }

    fun setSubFont(@FontRes fontRes: Int) {
        ResourcesCompat.getFont(context, fontRes)?.also {
            subPaint.typeface = it
            invalidate()
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Usable width is the measured width less padding and any start and end margins. It also
        // becomes this view's measured width.
        val horizontalSize = measuredWidth - paddingLeft - paddingRight -
                (layoutParams.let { if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(it) else 0 }) -
                (layoutParams.let { if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0 })

        // Gap added for each phoneme row: 20 plus label text size plus spacePrimaryWithSub. For
        // example, a 20px label and 8px spacing give a lineGap of 48.
        val lineGap = 20 + (subPaint.textSize.toInt() + spacePrimaryWithSub.toInt())
        // The extra line spacing of 20 passed here is read back as spacingAdd by drawSubTexts and
        // drawUnderLines.
        layout = ChunkedLayout(
                ChunkedLayout.buildLayout(text, 0, text.length, horizontalSize, primaryPaint, 20f),
                lineGap,
                phonemes
        ).also {
            val height = it.height
            // True if any phoneme starts on the last line. ChunkedLayout's shift for such a
            // phoneme begins past the last line, so height leaves it out; adding lineGap gives its
            // labels room.
            val containsLastLine = phonemes.fold(false) { acc, phoneme ->
                acc || (it.getLineForOffset(phoneme.start) == it.lineCount - 1)
            }
            setMeasuredDimension(horizontalSize, (if (containsLastLine) height + lineGap else height) + paddingTop + paddingBottom)
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        layout?.also {
            it.draw(canvas)
            // An offset beyond text makes the layout lookups throw. The failure is reported with
            // text and phonemes, and the remaining labels and underlines are skipped.
            try {
                drawSubTexts(canvas)
                drawUnderLines(canvas)
            } catch (e: IndexOutOfBoundsException) {
                CrashReporter2.reportCaught(InvalidPhonemesException("$text $phonemes"))
            }
        }
    }

    private fun drawSubTexts(canvas: Canvas) {
        layout?.also {
            // Each label's span reaches one space width beyond each end of its range.
            val spaceWidth = subPaint.measureText(" ")
            val slashWidth = subPaint.measureText("/")
            phonemes.forEach { phoneme ->
                val start = phoneme.component1()
                val end = phoneme.component2()
                val text = phoneme.getText()
                val color = phoneme.component4()
                val lineNo = it.getLineForOffset(start)
                // Example: a range from x 100 to 160 with a space width of 4 gives left 96 and
                // right 164. A label measuring 40 then gives subPadding 28, so left becomes 96 +
                // 14 - slashWidth.
                var left = it.getPrimaryHorizontal(start) - spaceWidth
                val right = it.getPrimaryHorizontal(end) + spaceWidth

                // Starts at the row bottom less the layout's extra spacing, then moves down by
                // spacePrimaryWithSub. ChunkedLayout does not shift the phoneme row's own bottom,
                // so the label lands in the gap below it.
                var y = it.getLineBottom(lineNo) - it.spacingAdd + spacePrimaryWithSub
                val subPadding = max(0f, (right - left) - subPaint.measureText((text.toString()).purgeSlash()))
                subPaint.color = color
                // On the last line the spacing is added back, so the offset there is measured from
                // the full line bottom.
                if (lineNo == it.lineCount - 1) {
                    y += it.spacingAdd
                }
                // Centers the width measured after purgeSlash within the span, then shifts left by
                // one slash width.
                left += subPadding / 2 - slashWidth
                // y + textSize is used as the baseline, so the label's top sits near y.
                canvas.drawText(text, 0, text.length, left, y + subPaint.textSize, subPaint)
            }
        }
    }

    private fun drawUnderLines(canvas: Canvas) {
        layout?.also {
            underLines.forEach { (start, end) ->
                val lineNo = it.getLineForOffset(start)
                val left = it.getPrimaryHorizontal(start)
                val right = it.getPrimaryHorizontal(end)
                var y = it.getLineBottom(lineNo).toFloat()
                // Underlines sit at the line bottom less the extra spacing, except on the last
                // line, where the full bottom is used.
                if (lineNo != it.lineCount - 1) {
                    y -= it.spacingAdd
                }
                underLinePath.moveTo(left, y)
                underLinePath.lineTo(right, y)
                canvas.drawPath(underLinePath, underLinePaint)
                // Rewinding empties the path so the next underline does not redraw the earlier
                // segments.
                underLinePath.rewind()
            }
        }
    }


    // Wraps a StaticLayout and pushes the lines after each phoneme row down by lineGap.
    class ChunkedLayout(
            private val staticLayout: StaticLayout,
            private val lineGap: Int,
            phonemes: List<Phoneme>,
            content: CharSequence = staticLayout.text,
            paint: TextPaint = staticLayout.paint,
            width: Int = staticLayout.width,
            align: Layout.Alignment = staticLayout.alignment,
            spacingMult: Float = staticLayout.spacingMultiplier,
            spacingAdd: Float = staticLayout.spacingAdd
    ) : Layout(content, paint, width, align, spacingMult, spacingAdd) {

        companion object StaticLayoutFactory {
            /**
             * Both branches build a center-aligned layout over content from start to end. The
             * constructor's true and the Builder's default both include font padding.
             */
            fun buildLayout(
                    content: CharSequence,
                    start: Int,
                    end: Int,
                    width: Int,
                    paint: TextPaint,
                    spacingAdd: Float = 0f,
                    spacingMult: Float = 1f
            ): StaticLayout {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    StaticLayout(
                            content,
                            start,
                            end,
                            paint,
                            width,
                            Alignment.ALIGN_CENTER,
                            spacingMult,
                            spacingAdd,
                            true
                    )
                } else {
                    StaticLayout.Builder
                            .obtain(content, start, end, paint, width)
                            .setAlignment(Alignment.ALIGN_CENTER)
                            .setLineSpacing(spacingAdd, spacingMult)
                            .build()
                }
            }
        }

        private val chunkLines = phonemes.fold(mutableListOf<Int>()) { acc, phoneme ->
            acc.add(2 + getLineForOffset(phoneme.start))
            acc
        }

        /**
         * Every query below except getLineTop passes straight to the wrapped layout, so only
         * vertical positions differ from it.
         */
        override fun getTopPadding(): Int = staticLayout.topPadding

        override fun getBottomPadding(): Int = staticLayout.bottomPadding

        /**
         * Adds lineGap once for each entry not above line. A line's baseline comes from the next
         * line's top, so a shift starting at row + 2 lowers the text of row + 1 and opens the gap
         * just below the phoneme row. getHeight reads getLineTop(lineCount), so it includes every
         * shift up to there.
         */
        override fun getLineTop(line: Int): Int {
            var offset = 0
            chunkLines.forEach {
                if (line >= it) {
                    offset++
                }
            }
            return staticLayout.getLineTop(line) + offset * lineGap
        }

        override fun getEllipsisStart(line: Int): Int = staticLayout.getEllipsisStart(line)

        override fun getLineCount(): Int = staticLayout.lineCount

        override fun getEllipsisCount(line: Int): Int = staticLayout.getEllipsisCount(line)

        override fun getLineStart(line: Int): Int = staticLayout.getLineStart(line)

        override fun getLineDirections(line: Int): Directions = staticLayout.getLineDirections(line)

        override fun getParagraphDirection(line: Int): Int = staticLayout.getParagraphDirection(line)

        override fun getLineContainsTab(line: Int): Boolean = staticLayout.getLineContainsTab(line)

        override fun getLineDescent(line: Int): Int = staticLayout.getLineDescent(line)
    }

    /**
     * A label for a range of the view's text. start and end are character offsets, text is the
     * string drawn and color is its paint color.
     */
    class Phoneme(
            val start: Int,
            val end: Int,
            private val text: CharSequence,
            val color: Int
    ) {
        fun getText() = text

        /**
         * There is no component3, so drawSubTexts reads the label through getText and calls these
         * component functions by name.
         */
        operator fun component1() = start

        operator fun component2() = end

        operator fun component4() = color

        override fun equals(other: Any?): Boolean {
            // Any's equals is identity, which gives a quick match for the same instance.
            if (super.equals(other)) {
                return true
            }
            if (other is Phoneme) {
                return start == other.start &&
                        end == other.end &&
                        text == other.text &&
                        color == other.color
            }
            return false
        }

        /**
         * Combines the same four fields as equals, so equal phonemes hash alike.
         */
        override fun hashCode(): Int {
            var result = start
            result = 31 * result + end
            result = 31 * result + text.hashCode()
            result = 31 * result + color
            return result
        }

        override fun toString(): String {
            return "Phoneme(start=$start, end=$end, text=$text, color=$color)"
        }
    }

    /**
     * Created, not thrown, in onDraw to send the failing text and phoneme list to the crash
     * report.
     */
    class InvalidPhonemesException(message: String) : Exception(message)
}
