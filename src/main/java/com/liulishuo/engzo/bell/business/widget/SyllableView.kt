package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import com.liulishuo.engzo.bell.BellLogger
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A transparent canvas used for decorating a [TextView] with syllable extras
 */
abstract class SyllableView : View {

    companion object {
        private const val TAG = "SyllableView"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    /**
     * Each pair holds start and end character offsets into the attached TextView's text. One
     * syllable can span several lines.
     */
    private val syllableList = arrayListOf<Pair<Int, Int>>()

    var syllables: List<Pair<Int, Int>>
        get() = syllableList
        @JvmName("assignSyllables")
        set(value) = setSyllables(value)

    /**
     * Copies the list and marks the view dirty, so onDraw draws nothing until attachTo or
     * refreshFromTextView recomputes the rects.
     */
    fun setSyllables(syllables: List<Pair<Int, Int>>) {
        syllableList.clear()
        syllableList.addAll(syllables)
        dirty = true
    }

    private val debugPaint: Paint by lazy {
        Paint().apply {
            style = Paint.Style.STROKE
            color = 0xFFFF00FF.toInt()
        }
    }

    private val syllableRects = arrayListOf<RectF>()
    private val lineIndices = SparseIntArray()
    private var baseline = -1

    private var dirty = true
    private var textViewRef = WeakReference<TextView?>(null)

    /**
     * Associate with the given [TextView] and sync layout.
     */
    fun attachTo(textView: TextView) {
        // Only the last pair's end is checked, so syllables are expected in ascending order. An
        // empty list gives 0 and always passes.
        val textLength = syllableList.lastOrNull()?.second ?: 0
        if (textLength > textView.text.length) {
            BellLogger.logWarn(TAG, "mismatched text length")
            return
        }

        // Posted so the TextView can be laid out first. If its layout is still null,
        // applyTextLayout logs and returns, leaving the view dirty, but the reference is still
        // kept so refreshFromTextView can retry.
        textView.post {
            setupBy(textView)
            applyTextLayout(textView)
            // Held weakly so this view does not keep the TextView alive.
            textViewRef = WeakReference(textView)
        }
    }

    private fun applyTextLayout(view: TextView) {
        val layout = view.layout
        if (layout == null) {
            BellLogger.logWarn(TAG, "TextView hasn't been laid out yet")
            return
        }
        // Mirrors the TextView's total padding so that Layout coordinates, shifted by this padding
        // in onDraw, line up with the drawn text.
        setPadding(
            view.totalPaddingLeft,
            view.totalPaddingTop,
            view.totalPaddingRight,
            view.totalPaddingBottom
        )
        computeSyllableRects(layout)
        postInvalidate()
    }

    protected open fun setupBy(textView: TextView) {
    }

    protected fun refreshFromTextView() {
        textViewRef.get()?.let {
            applyTextLayout(it)
        }
    }

    override fun getBaseline(): Int {
        return baseline
    }

    private fun computeSyllableRects(layout: Layout) {
        syllableRects.clear()
        lineIndices.clear()
        // No lines: the view is marked clean with no rects, so nothing is drawn and the height
        // shrinks to the padding.
        if (layout.lineCount <= 0) {
            BellLogger.logWarn(TAG, "0 line")
            baseline = -1
            dirty = false
            minimumHeight = paddingTop + paddingBottom
            return
        }
        val lastLine = layout.lineCount - 1

        /**
         * From [Layout.getLineBottom], if the passed-in line is the last one, the line bottom
         * should take desent extra into account.
         */
        val descentExtra = if (layout.lineCount == 1) {
            0
        } else {
            // Rounded line spacing, e.g. a spacingAdd of 4.6f gives 5.
            layout.spacingAdd.roundToInt()
        }

        /**
         * See [Layout.getLineTop]. Basically, the top of it deponds on the ascent of
         * the current line, and the descent of the last line (when [lastLine] == 0, it's
         * the descent of the current line). And we do have line-spacing taking into account.
         *
         * Thus, the visual effect of line-spacing is that it adds padding to the bottom of
         * each line (except the last one), and meanwhile, it also "indirectly" changes the
         * *ascent* of the first line since the *line bottom* of it, according to the above,
         * is larger than that of it without line-spacing, and the *descent* stays the same.
         * On the contrary, from the vertical position, it's like the line spacing is
         * added to the top of the lines other than first line.
         *
         * Let's take an example:
         * No line-spacing:
         * |                |
         * |    hello       | <- the top of it is the top of the Layout
         * |----------------| <- descent
         * |    world!      |
         * |________________| <- bottom
         *
         * With line-spacing:
         * |                |
         * |                |
         * |    hello       |
         * |----------------|
         * |________________|
         * |                | <- top of it is like that a line spacing padding is added between line 1 and 2
         * |    world!      |
         * |________________|
         *
         * Since we'd like to compute the rect of syllable on each line accurately, we have to
         * take all of these into consideration.
         */
        val lineBottom = layout.getLineBottom(0)
        val contentBottom = layout.getLineBottom(lastLine) + descentExtra
        // Relative to the first line's bottom without spacing, matching the rects' vertical
        // origin. E.g. baseline 40, line bottom 56, spacing 6 gives 40 - 50 = -10.
        baseline = layout.getLineBaseline(0) - (lineBottom - descentExtra)

        for ((index, syllable) in syllableList.withIndex()) {
            val (start, end) = syllable
            val startLine = layout.getLineForOffset(start)
            val endLine = layout.getLineForOffset(end)
            for (line in startLine..endLine) {
                val lineStart = layout.getLineStart(line)
                val lineEnd = layout.getLineEnd(line)
                // Clip the syllable to the part that falls on this line, giving one rect per line
                // it touches.
                val actualStart = max(lineStart, start)
                val actualEnd = min(lineEnd, end)
                val rect = RectF().apply {
                    left = layout.getPrimaryHorizontal(actualStart)

                    /**
                     * The `primary` horizontal of the actual end doesn't always refer
                     * to the end correctly. Here if the actual end equals to the end of
                     * the line, use [Layout.getLineRight] to better position it.
                     */
                    right = if (actualEnd == lineEnd) {
                        layout.getLineRight(line)
                    } else {
                        layout.getPrimaryHorizontal(actualEnd)
                    }
                    // Bottom of this line measured from the first line's bottom, so line 0 starts
                    // at 0. With 50px lines, line 2 starts at 100.
                    top = layout.getLineBottom(line).let {
                        it - lineBottom
                    }.let {
                        if (line == lastLine) {
                            // The last line's bottom lacks the spacing the other lines include, so
                            // it is added back unless the line already reaches past the font
                            // bottom.
                            it + computeDescentExtra(layout, descentExtra)
                        } else {
                            it
                        }
                    }.toFloat()

                    bottom = top + getRectHeight()
                }
                syllableRects.add(rect)
                // Maps the rect index to its syllable index, since one syllable may produce
                // several rects.
                lineIndices.put(syllableRects.lastIndex, index)
            }
        }
        dirty = false
        // E.g. contentBottom 150, lineBottom 50 and rectHeight 8 give 108 plus padding. This feeds
        // suggestedMinimumHeight in onMeasure.
        minimumHeight = contentBottom - lineBottom +
            getRectHeight().roundToInt() + paddingTop + paddingBottom
    }

    /**
     * If the actual bottom of the last line is large than or equal to the
     * font bottom, it's the text's having descent extra that causes this,
     * and we don't need it.
     */
    private fun computeDescentExtra(layout: Layout, extra: Int): Int {
        val lastLine = layout.lineCount - 1
        if (lastLine < 0) {
            return 0
        }
        val baseline = layout.getLineBaseline(lastLine)
        val fontBottom = baseline + layout.paint.fontMetricsInt.bottom
        val lineBottom = layout.getLineBottom(lastLine)
        // A line bottom at or below the font bottom plus the spacing already covers the spacing,
        // so it is not added twice.
        return if (lineBottom >= fontBottom + extra) {
            0
        } else {
            extra
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // For wrap_content or unspecified heights the computed minimum height is used. EXACTLY
        // keeps the parent's size.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(measuredWidth, suggestedMinimumHeight)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        // Stale rects are never drawn; a layout pass must clear the flag first.
        if (dirty) {
            BellLogger.logWarn(TAG, "dirty syllables, need (re)layout")
            return
        }
        val checkpoint = canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        for ((index, rect) in syllableRects.withIndex()) {
            drawSyllable(canvas, lineIndices[index], rect)
        }
        canvas.restoreToCount(checkpoint)
    }

    protected abstract fun getRectHeight(): Float

    protected abstract fun drawSyllable(canvas: Canvas, syllableIndex: Int, rect: RectF)
}
