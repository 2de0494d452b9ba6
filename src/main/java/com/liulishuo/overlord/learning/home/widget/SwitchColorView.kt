/*
 * Draws a drawable and can wash a solid colour over it from the bottom up. startReveal animates
 * revealFraction from 1 to 0 over 300 ms. Each frame redraws the drawable inside an offscreen
 * layer, then draws a rectangle from height×revealFraction down to the bottom with SRC_ATOP, so
 * the colour covers only the drawable's own pixels. With a height of 200 and a fraction of 0.25,
 * for example, the colour covers the lower 150 px. setLayerDrawable swaps the image and turns the
 * colour off.
 */
package com.liulishuo.overlord.learning.home.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Xfermode
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.liulishuo.lingodarwin.ui.LingoDarwinResources
import com.liulishuo.lingodarwin.ui.util.CubicBezierInterpolator

class SwitchColorView : View {

    // Color.WHITE (-1) means no reveal color is drawn
    private var revealColor: Int = Color.WHITE
    private var layerDrawable: Drawable? = null
    private var xfermode: Xfermode? = null
    private var paint: Paint? = null
    private var revealFraction: Float = 0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) {
        if (attrs != null) {
            // Only the constructors that take attributes read scv_src; the single-argument
            // constructor starts with no drawable.
            val ta = context.obtainStyledAttributes(attrs, LingoDarwinResources.styleable.SwitchColorView)
            layerDrawable = ta.getDrawable(LingoDarwinResources.styleable.SwitchColorView_scv_src)
            ta.recycle()
        }
        paint = Paint()
        paint?.isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }

    fun startReveal(revealColor: Int) {
        this.revealColor = revealColor
        // Each call starts a fresh animator without cancelling an earlier one.
        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
            duration = 300
            interpolator = CubicBezierInterpolator(.42f, 0f, .58f, 1f)
            addUpdateListener {
                revealFraction = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    fun setLayerDrawable(drawable: Drawable?) {
        // Resetting the colour makes the new drawable show plainly until the next startReveal.
        this.revealColor = Color.WHITE
        this.layerDrawable = drawable

        // 重置裁剪位置
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The layer isolates this drawing, so SRC_ATOP blends against the drawable alone rather
        // than what lies behind the view.
        val sc = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        layerDrawable?.setBounds(0, 0, width, height)
        layerDrawable?.draw(canvas)

        if (revealColor != Color.WHITE) {
            paint?.xfermode = xfermode
            paint?.color = revealColor

            val top = height * revealFraction
            canvas.drawRect(0f, top, width.toFloat(), height.toFloat(), paint!!)

            // The xfermode is cleared so the shared paint does not carry it into later draws.
            paint?.xfermode = null
        }
        canvas.restoreToCount(sc)
    }
}
