/*
 * Draws one filled circle centred in each syllable's bounds, larger at positions listed as
 * stressed and in the wrong colour at positions listed as wrong, otherwise in the right colour.
 * The radii and both colours are set from dp values and colour resources during construction,
 * replacing the field defaults. Callers fill the two position sets through setStressPositions and
 * setWrongPositions, each of which clears its set before adding.
 */
package com.liulishuo.engzo.bell.business.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.liulishuo.engzo.bell.R

class SyllableStressView : SyllableView {

    /**
     * Overwritten in init with 5 dp and 10 dp converted by display density; at density 2 these
     * become 10 and 20 pixels.
     */
    private var normalRadius: Float = 8f
    private var stressRadius: Float = 16f

    var rightColor: Int = Color.GREEN
    private var wrongColor: Int = Color.RED

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val stressPositions = SparseBooleanArray()
    val wrongPositions = SparseBooleanArray()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        context.resources.displayMetrics.let {
            normalRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, it)
            stressRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, it)
        }
        rightColor = ContextCompat.getColor(context, R.color.bell_jade)
        wrongColor = ContextCompat.getColor(context, R.color.bell_red)
    }

    fun setWrongPositions(positions: List<Int>) {
        this.wrongPositions.clear()
        positions.forEach {
            this.wrongPositions.put(it, true)
        }
    }

    fun setStressPositions(positions: List<Int>) {
        this.stressPositions.clear()
        positions.forEach {
            this.stressPositions.put(it, true)
        }
    }

    /**
     * Sized for the larger circle so a stressed circle fits: with radii of 10 and 20 pixels the
     * height is 40.
     */
    override fun getRectHeight(): Float = 2 * maxOf(normalRadius, stressRadius)

    override fun drawSyllable(canvas: Canvas, position: Int, bounds: RectF) {
        // A position absent from either set reads as false, which gives the normal radius and the
        // right colour.
        val radius = if (stressPositions.get(position)) stressRadius else normalRadius
        paint.color = if (wrongPositions.get(position)) wrongColor else rightColor
        val cx = bounds.centerX()
        val cy = bounds.centerY()
        canvas.drawCircle(cx, cy, radius, paint)
    }
}
