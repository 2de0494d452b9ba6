/*
 * Draws centred, wrapped text and, under it, coloured arcs that join the first and last character
 * of each link range. Changes to text, size or font request a new measure pass. onMeasure rebuilds
 * the StaticLayout from the current text, paint and per-line extra spacing, and stores it in
 * layout, which onDraw and drawLinks then read. Link ranges arrive through setChildPosition and
 * are drawn only once linkColor is set.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

class ReducingPronounLinkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), TextLayoutProvider {

    companion object

    /**
     * A size change needs requestLayout rather than just invalidate, because line breaks and the
     * measured height depend on it.
     */
    var textSize = 0f
        set(value) {
            if (field != value) {
                field = value
                paint.textSize = value
                requestLayout()
            }
        }

    @get:ColorInt
    var textColor: Int = Color.BLACK
        set(value) {
            if (field != value) {
                field = value
                paint.color = field
                invalidate()
            }
        }

    @get:FontRes
    var fontRes: Int = 0
        set(value) {
            if (field != value) {
                field = value
                val font = ResourcesCompat.getFont(context, value)
                // When getFont returns null, the paint keeps its old typeface and no relayout
                // happens, although fontRes already holds the new id.
                font?.let {
                    paint.typeface = font
                    requestLayout()
                }
            }
        }

    val paint = TextPaint()

    private val strokePaint = Paint()

    /**
     * Holds line numbers in the order their spacing was changed, so a line can appear more than
     * once; onMeasure reads only the last entry.
     */
    private val lineIndices = arrayListOf<Int>()
    private val lineSpacingExtras = SparseIntArray()

    override var text: CharSequence = ""
        set(value) {
            if (value != field) {
                field = value
                requestLayout()
            }
        }

    /**
     * Each triple is a start offset, an exclusive end offset and a state: 1 selects wrongColor, 2
     * selects correctColor, and anything else selects defaultColor.
     */
    private val childPositions = arrayListOf<Triple<Int, Int, Int>>()

    private val arcBounds = RectF()
    private val arcPath = Path()

    /**
     * Gives value equality over the three colours, so instances with the same colours compare
     * equal and hash alike.
     */
    class LinkColor(@ColorInt val defaultColor: Int, @ColorInt val correctColor: Int,
                    @ColorInt val wrongColor: Int) {

        override fun equals(other: Any?): Boolean {
            return this === other || other is LinkColor && this.defaultColor == other.defaultColor &&
                    this.correctColor == other.correctColor && this.wrongColor == other.wrongColor
        }

        override fun hashCode(): Int {
            var hash = defaultColor
            hash = 31 * hash + this.correctColor
            hash = 31 * hash + this.wrongColor
            return hash
        }

        override fun toString(): String {
            return "LinkColor(default=$defaultColor, correct=$correctColor, wrong=$wrongColor)"
        }

    }


    init {
        paint.apply {
            isAntiAlias = true
            color = Color.BLACK
            textSize = this@ReducingPronounLinkView.textSize
        }

        // Uses a 10px round-capped stroke; drawLinks also subtracts strokeWidth from the arc's
        // bottom edge.
        strokePaint.apply {
            isAntiAlias = true
            strokeWidth = 10f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    /**
     * Converts dp to px with the system display metrics (4dp at density 2.0 gives 8px) and
     * relayouts only if that differs from the stored value; setting 0 on an unset line is ignored,
     * since the array's default is 0.
     */
    fun setLineSpacingExtra(line: Int, @Dimension(unit = Dimension.DP) dp: Int) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            Resources.getSystem().displayMetrics).toInt()
        if (lineSpacingExtras.get(line) != px) {
            lineSpacingExtras.put(line, px)
            lineIndices.add(line)
            requestLayout()
        }
    }

    fun setChildPosition(positions: List<Triple<Int, Int, Int>>) {
        childPositions.clear()
        childPositions.addAll(positions)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val textWidth = measuredWidth - paddingLeft - paddingRight
        // The layout is rebuilt on every measure pass from the width left after horizontal
        // padding; only the height is replaced, and the width is kept from super.
        val textLayout = StaticLayoutDelegate(createLayout(text, 0, text.length,
            textWidth, paint), lineSpacingExtras).also {
            layout = it
        }
        var height = textLayout.height

        // Extra spacing set on the last line is not part of the layout height
        if (lineSpacingExtras.size() != 0) {
            val lastLineIndex = lineIndices.last()
            val extra = lineSpacingExtras.get(lastLineIndex, 0)
            if (lastLineIndex >= textLayout.lineCount - 1) {
                height += extra
            }
        }
        setMeasuredDimension(measuredWidth, height + paddingTop + paddingBottom)

    }

    override fun onDraw(canvas: Canvas) {
        layout?.draw(canvas)
        drawLinks(canvas)
    }

    /**
     * Both branches centre each line and add no extra spacing (multiplier 1, add 0); the builder
     * is used from API 23, and the constructor with includePad true below that.
     */
    private fun createLayout(text: CharSequence, start: Int, end: Int, width: Int,
                             textPaint: TextPaint): StaticLayout {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, start, end, textPaint, width).apply {
                setAlignment(Layout.Alignment.ALIGN_CENTER)
                setLineSpacing(0f, 1f)
            }.build()
        }
        else {
            StaticLayout(text, start, end, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f,
                true)
        }
    }

    // Draws an arc below the text between the centers of the first and last character of each link
    private fun drawLinks(canvas: Canvas) {
        // Depends on onMeasure having set layout before the first draw.
        val textLayout = layout!!
        linkColor?.let {
            if (text.isEmpty()) {
                return
            }

            childPositions.forEach { (start, end, state) ->
                val line = textLayout.getLineForOffset(start)
                val startX = textLayout.getPrimaryHorizontal(start)
                val endX = textLayout.getPrimaryHorizontal(end)
                val baseline = textLayout.getLineBaseline(line)
                val lineBottom = textLayout.getLineBottom(line) + lineSpacingExtras.get(line, 0)
                strokePaint.color = when (state) {
                    0 -> it.defaultColor
                    1 -> it.wrongColor
                    2 -> it.correctColor
                    else -> it.defaultColor
                }
                // Half the widths of the first and last characters move the arc ends from
                // character edges to character centres.
                val offset = paint.measureText(text, start, start + 1) / 2f
                val offsetEnd = paint.measureText(text, end - 1, end) / 2f
                // The oval is centred on the baseline (baseline 50 and lineBottom 70 give top 40
                // and bottom 60), and the 20° to 160° sweep keeps only its lower curve, under the
                // text.
                arcBounds.set(startX + offset, baseline - (lineBottom - baseline) + 10f,
                    endX - offsetEnd, lineBottom - strokePaint.strokeWidth)
                arcPath.addArc(arcBounds, 20f, 140f)
                canvas.drawPath(arcPath, strokePaint)
                // Clears the path so this arc is not drawn again with the next link's colour.
                arcPath.rewind()
            }
        }
    }

    var linkColor: LinkColor? = null
        set(value) {
            field = value
            invalidate()
        }

    override var layout: Layout? = null
        private set

}
